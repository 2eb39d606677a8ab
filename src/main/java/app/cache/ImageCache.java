/*
 * Keeps loaded images in a table keyed by resource name and leaves the actual loading to
 * subclasses through loadImage. getImage serves a cached copy or loads one and stores it, while
 * takeImage can pull an entry out of the table.
 */
package app.cache;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public abstract class ImageCache
{
    private final Hashtable cache;

    public ImageCache()
    {
        cache = new Hashtable();
    }

    protected abstract Image loadImage(String resourceName) throws IOException;

    /**
     * With temporary set, the table is neither read nor written, so every call loads a fresh
     * image.
     */
    public final Image getImage(String resourceName, boolean temporary) throws IOException
    {
        Image image = temporary ? null : (Image)cache.get(resourceName);
        
        if(image == null)
        {
            image = loadImage(resourceName);
            
            if(!temporary)
            {
                cache.put(resourceName, image);
            }
        }
        
        return image;
    }

    public final Image takeImage(String resourceName, boolean keepCache) throws IOException
    {
        Image image = keepCache ? (Image)cache.get(resourceName) : (Image)cache.remove(resourceName);
        
        if(image == null)
        {
            // When keepCache is false the entry was just removed, so the image is loaded as
            // temporary and not put back. When keepCache is true, a miss loads and caches it.
            image = getImage(resourceName, !keepCache);
        }
        
        return image;
    }
}
