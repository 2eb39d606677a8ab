package app.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * Provides static utility methods for talking to a Unity service over HTTP.<br>
 * <p>
 * This class provides:
 * <ul>
 * <li>a mechanism for setting the application {@link #setMidlet(MIDlet) MIDlet} reference</li>
 * <li>services for opening, writing and reading an HTTP connection to a Unity service</li>
 * </ul>
 */
public class ServerConnection {

    /** The HTTP verb to use when posting a request to a Unity URL. */
    protected static final String POST = "POST";

    /** The HTTP content-type value to include in Unity requests. */
    protected static final String CONTENT_TYPE = "*/*";

    /** The HTTP accept value to include in Unity requests. */
    protected static final String ACCEPT = "*/*";

    // The following are the static field keys for the MIDlet properties that
    // will determine how the player operates.

    /** The name of the property that will contain the Unity entry point. */
    private final static String ENTRYPOINT_PROPERTY = "UNITYENTRYPOINT";

    /** The name of the property that will contain the game ID. */
    private final static String GAME_ID_PROPERTY = "UNITYGAMEID";

    /** The name of the property that will contain the authenticated user ID. */
    private final static String USER_ID_PROPERTY = "UNITYUSERID";

    /** The name of the property that will contain the authenticated device ID. */
    private final static String DEVICE_ID_PROPERTY = "UNITYDEVICEID";

    /** The MIDlet instance that works with the application management system on the device. */
    public static MIDlet midlet;

    /**
     * Establishes the {@link #midlet} reference to the given MIDlet instance.
     * 
     * @param instance The MIDlet that will control the application for this session.
     */
    public final static void setMidlet(final MIDlet instance) {
        // Must run before any other method here. openConnection and openPostStream read app
        // properties through this reference, and getGameId returns -1 while it is null.
        midlet = instance;
    }

    /**
     * Opens a connection to the Unity Mobile URL.
     * 
     * @return An open connection to the Unity Mobile app engine.
     */
    public final static HttpConnection openConnection() {
        // getAppProperty returns null for a missing UNITYENTRYPOINT. The trim call then throws
        // NullPointerException, which is not caught below and reaches the caller.
        try {
            // application properties.
            final String url = midlet.getAppProperty(ENTRYPOINT_PROPERTY).trim();

            // open an http connection.
            return (HttpConnection) Connector.open(url);
        } catch (IOException exception) {
            // The throw keyword tells the compiler this path ends. sneakyThrow itself never
            // returns, so the IOException escapes without a throws clause.
            throw sneakyThrow(exception);
        }
    }

    /**
     * Returns an output stream for posting data to a Unity Mobile service.<br>
     * <p>
     * All POST requests use the convention that third and fourth int values of the header are the ID of the game and
     * the ID of the service operation to perform. The stream header holds the following data.
     * <ul>
     * <li>int: the constant 3</li>
     * <li>UTF: the user ID configured in the app properties</li>
     * <li>int: ID of the device configured in the app properties</li>
     * <li>int: ID of the game configured in the app properties</li>
     * <li>int: ID of the service operation of the server</li>
     * </ul>
     * <p>
     * 
     * @param connection The connection supplied by the server.
     * @param operationId The ID of the service operation to call.
     * @return An output stream for writing any required POST body data.
     */
    public final static DataOutputStream openPostStream(HttpConnection connection, int operationId) {
        // get the output stream.
        DataOutputStream dataOutputStream = null;

        // The method and headers are set before the output stream is opened and the body written,
        // while the connection is still being set up.
        try {
            // set the request method to POST.
            connection.setRequestMethod(POST);

            // set additional headers.
            connection.setRequestProperty("content-type", CONTENT_TYPE);
            connection.setRequestProperty("accept", ACCEPT);

            dataOutputStream = new DataOutputStream(connection.openOutputStream());

            // write the header constant and the user token.
            dataOutputStream.writeInt(3);
            // A missing UNITYUSERID property fails here with NullPointerException, rethrown
            // unchanged.
            final String userToken = midlet.getAppProperty(USER_ID_PROPERTY).trim();
            // writeUTF writes a two-byte length before the modified UTF-8 bytes, so the server
            // must read it the same way. A token longer than 65535 encoded bytes throws
            // UTFDataFormatException.
            dataOutputStream.writeUTF(userToken);

            // write the device token.
            final int deviceId = Integer.parseInt(midlet.getAppProperty(DEVICE_ID_PROPERTY).trim());
            // UNITYDEVICEID must be a decimal int. Anything else throws NumberFormatException,
            // rethrown to the caller.
            dataOutputStream.writeInt(deviceId);

            // write the game info.
            dataOutputStream.writeInt(getGameId());

            // write the ID of the service operation.
            dataOutputStream.writeInt(operationId);
        } catch (Exception exception) {
            // Any failure, checked or not, reaches the caller as thrown, and no stream is
            // returned.
            throw sneakyThrow(exception);
        }

        // return the supplied data output stream.
        return dataOutputStream;
    }

    /**
     * Attempts to read the server response and return an input stream from the supplied Unity Mobile connection.<br>
     * <p>
     * The response starts with a header of an int, a UTF string and another int, which is skipped. The resulting
     * stream is ready to read the data that follows.
     * <p>
     * 
     * @param connection The connection associated with the response.
     * @return An input stream ready to read the Unity data; <tt>null</tt> if the response code is not 200.
     */
    public final static DataInputStream readResponseStream(HttpConnection connection) {
        DataInputStream dataInputStream = null;

        try {
            // check the response; an I/O error counts as no valid response.
            int responseCode;

            try {
                // getResponseCode sends the request and waits for the reply. An I/O failure
                // becomes code 0, so the method returns null instead of throwing.
                responseCode = connection.getResponseCode();
            } catch (IOException ioe) {
                responseCode = 0;
            }

            // Only exactly 200 counts as success; any other code, including other 2xx codes,
            // yields null.
            if (responseCode == HttpConnection.HTTP_OK) {
                // The caller owns the returned stream and must close it.
                dataInputStream = connection.openDataInputStream();

                // skip the response header.
                dataInputStream.readInt();
                // The header is read as int, UTF, int to match the server's layout. A shorter
                // response throws EOFException, which is rethrown.
                dataInputStream.readUTF();
                dataInputStream.readInt();
            } // end if response was valid.
        } catch (Exception exception) {
            throw sneakyThrow(exception);
        }

        return dataInputStream;
    }

    /**
     * Safely returns the ID of the game from the MIDlet properties.
     * 
     * @return The ID of the game; -1 if the property is missing or not a number.
     */
    public final static int getGameId() {
        // -1 marks a missing, unparsable or unreadable game ID.
        int result = -1;

        try {
            // A null midlet throws NullPointerException here, which is caught and yields -1.
            final String value = midlet.getAppProperty(GAME_ID_PROPERTY);

            if (value != null) {
                // Surrounding whitespace is ignored; for example " 42 " gives 42.
                result = Integer.parseInt(value.trim());
            } // end if game ID property is found.
        } catch (final Exception e) {
            result = -1;
        }

        return result;
    }

    /**
     * Rethrows the given throwable without declaring it.
     * 
     * @param thrown The throwable to rethrow.
     * @return Never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is required.
        // The cast is erased, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
