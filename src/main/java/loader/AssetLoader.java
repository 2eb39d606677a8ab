package loader;

/**
 * Runs the listener's loading on its own thread and counts the assets it reports as loaded.
 */
public class AssetLoader
implements Runnable
{
    private final ProgressListener listener;
    private int total;
    private volatile int loaded;
    private volatile boolean done;

    public AssetLoader(ProgressListener listener)
    {
        this.listener = listener;
    }

    public final void setCount(int count)
    {
        this.total = count;
    }

    public final void start()
    {
        new Thread(this).start();
    }

    /**
     * Loading has ended once loadAssets returns, whether or not every asset was counted.
     */
    public final void run()
    {
        this.listener.loadAssets();
        this.done = true;
        this.listener.refresh();
    }

    public final void advance()
    {
        this.loaded++;
        this.listener.refresh();
    }

    public final int getLoaded()
    {
        return this.loaded;
    }

    public final int getTotal()
    {
        return this.total;
    }

    public final boolean isDone()
    {
        return this.done;
    }
}
