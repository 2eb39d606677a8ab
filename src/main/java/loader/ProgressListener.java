package loader;

/**
 * Does the loading for an AssetLoader and shows its progress.
 */
public interface ProgressListener
{
    /**
     * Runs on the loader's thread; calls advance() on the loader after each asset.
     */
    public void loadAssets();

    /**
     * Called whenever the progress changes.
     */
    public void refresh();
}
