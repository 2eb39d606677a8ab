package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Provides static utility methods for persisting and managing application configuration data.<br>
 * <p>
 * The settings are kept as public static members and stored in the <tt>settings</tt> record store.
 * <p>
 */
public class Settings {

    /** The state of the music playback for the application. */
    public static boolean musicEnabled;

    /** The state of the audio playback for the application. */
    public static boolean soundEnabled;

    /** The state of the vibration mode for the application. */
    public static boolean vibrationEnabled;

    /** A text value persisted with the settings; empty by default. */
    public static String playerName;

    /**
     * Persists all static settings to the RMS.
     */
    public final static void save() {
        // open the store of persisted application data.
        RecordStore settingsStore = null;

        try {
            // The store is created if it does not exist yet.
            settingsStore = RecordStore.openRecordStore("settings", true);

            final byte[] data = encode();
            // Record 1 is expected to exist; load adds it on first run. If it is absent, the
            // exception is swallowed and nothing is written.
            settingsStore.setRecord(1, data, 0, data.length);
        } catch (final Exception e) {
        } finally {
            try {
                // If opening failed, settingsStore is null and the NullPointerException from close
                // is swallowed.
                settingsStore.closeRecordStore();
            } catch (final Exception e) {
            }
        } // end finally.
    }

    /**
     * Restores all persisted settings from the RMS.<br>
     * <p>
     * If no settings are found then the default values are used and saved.
     * <p>
     */
    public final static void load() {
        // open the store of persisted application data.
        RecordStore settingsStore = null;

        // retrieve the settings; if they are already retained then we are done.
        // otherwise, reset the settings and save them to the RMS.
        DataInputStream inStream = null;

        try {
            settingsStore = RecordStore.openRecordStore("settings", true);

            // the first time this method is called there is no data in the RMS.
            // so we set the defaults and save them.
            if (settingsStore.getNumRecords() == 0) {
                // These defaults are used and saved only when the store holds no records.
                musicEnabled = true;
                soundEnabled = true;
                vibrationEnabled = true;
                playerName = "";

                final byte[] data = encode();
                // On a new store the first record gets ID 1, which both save and load read and
                // write.
                settingsStore.addRecord(data, 0, data.length);
            } else {
                // read the byte array and load the actual data into the settings.
                inStream = new DataInputStream(new ByteArrayInputStream(settingsStore.getRecord(1)));

                // the booleans are loaded as one primitive value.
                final byte states = inStream.readByte();
                // Bit 1 is music, bit 2 is sound and bit 4 is vibration; for example, 5 means
                // music and vibration on, sound off.
                musicEnabled = (states & 1) == 1;
                soundEnabled = (states & 2) == 2;
                vibrationEnabled = (states & 4) == 4;
                // The name follows the flags byte, in the same order encode writes it.
                playerName = inStream.readUTF();
            } // end if saved state object found.
        } catch (final Exception e) {
        } finally {
            try {
                // On first run no stream was opened, so inStream is null and the exception is
                // swallowed.
                inStream.close();
            } catch (final Exception e) {
            }

            try {
                settingsStore.closeRecordStore();
            } catch (final Exception e) {
            }
        } // end finally.
    }

    /**
     * Encodes the current settings into a byte array.
     * 
     * @return A completely encoded byte array.
     * @throws IOException If the stream cannot be created or updated.
     */
    private final static byte[] encode() throws IOException {
        byte[] result = null;
        DataOutputStream outStream = null;

        try {
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            outStream = new DataOutputStream(byteStream);

            // the booleans are saved as one primitive value.
            byte states = 0;

            if (musicEnabled) {
                // These bits must match the masks used by load.
                states |= 1;
            }

            if (soundEnabled) {
                states |= 2;
            }

            if (vibrationEnabled) {
                states |= 4;
            }

            outStream.writeByte(states);
            // playerName must not be null here. load sets it to an empty string on first run.
            outStream.writeUTF(playerName);

            // retrieve the completed array.
            result = byteStream.toByteArray();
        } catch (final Exception e) {
            // The failure is rethrown so save and load do not store a partial record.
            throw e;
        } finally {
            try {
                // Closing the data stream also closes the byte stream; the array was already
                // taken.
                outStream.close();
            } catch (final Exception e) {
            }
        } // end finally.

        return result;
    }
}
