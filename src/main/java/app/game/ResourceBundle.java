package app.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import app.cache.ImageCache;
import app.lifecycle.AppMidlet;

/**
 * Loads the localized strings of the application and its PNG images.<br>
 * <p>
 * The strings are read from a resource named after the two letter language code of the <tt>Resources-locale</tt>
 * property, falling back to English.
 */
public class ResourceBundle extends ImageCache {

    /** The configured string resources; references by key index to a loaded string value. */
    private static String[] strings;

    /**
     * Creates a new instance that can load all working strings and images.
     * 
     * @param midlet The MIDlet providing the application properties for this session.
     */
    public ResourceBundle(final AppMidlet midlet) {
        // read the locale property.
        final String localeName = midlet.getPropertyOr("Resources-locale", "en");

        // the name of the string resource for the locale.
        String resourceName;

        try {
            // need to normalize the key to a valid stream id.
            String key = localeName;

            // Only the language part is kept; for example "en_US" becomes "en" and then "/en".
            if (key.length() > 2) {
                key = key.substring(0, 2);
            }

            final StringBuffer resourceBuffer = new StringBuffer();
            // The leading slash makes getResourceAsStream look the name up from the root of the
            // JAR.
            resourceBuffer.append("/").append(key.toLowerCase());
            resourceName = resourceBuffer.toString();
        } catch (final Exception e) {
            // On any failure while building the name, the English resource is used.
            resourceName = "/en";
        }

        // load the strings for the locale, falling back to English.
        InputStream resourceStream = null;

        try {
            resourceStream = this.getClass().getResourceAsStream(resourceName);

            // getResourceAsStream returns null for a missing resource, so unknown languages fall
            // back to English.
            if (resourceStream == null) {
                resourceStream = this.getClass().getResourceAsStream("/en");
            }

            DataInputStream tempSource = new DataInputStream(resourceStream);
            // The format is an int count followed by that many UTF strings, indexed from zero by
            // key.
            strings = new String[tempSource.readInt()];

            for (int i = 0; i < strings.length; i++) {
                // A read failure is swallowed and leaves the earlier entries filled and the rest
                // null.
                strings[i] = tempSource.readUTF();
            }
        } catch (final Exception e) {
        } finally {
            try {
                // If neither resource exists, resourceStream is null. The NullPointerException
                // from close is swallowed.
                resourceStream.close();
                resourceStream = null;
            } catch (final Exception ioe) {
            }
        } // end finally.
    }

    /**
     * Returns the internal string referenced by the supplied key.
     * 
     * @param key The key of the string to load from the bundle.
     * @return The requested string; <tt>null</tt> if not found.
     */
    public final String getString(final int key) {
        String result = null;

        try {
            // An out-of-range key, or strings never loaded, yields null instead of an exception.
            result = strings[key];
        } catch (final Exception ae) {
            result = null;
        }

        return result;
    }

    /**
     * Loads a new image based on the given key.
     * 
     * @param key The key of the image to load.
     * @return The requested image.
     * @throws IOException If the image cannot be loaded.
     */
    protected final Image loadImage(String key) throws IOException {
        final StringBuffer keyBuffer = new StringBuffer();
        // For example, key "ufo" gives "/ufo.png" at the root of the JAR.
        keyBuffer.append("/").append(key).append(".png");

        return Image.createImage(keyBuffer.toString());
    }
}
