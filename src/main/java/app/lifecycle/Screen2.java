/*
 * Base for a screen tied to one AppMidlet, holding a paused flag and at most one ScreenListener.
 * setListener detaches the previous listener before attaching the new one, and release detaches
 * it. quit ends the whole app through AppMidlet.exit.
 */
package app.lifecycle;

public abstract class Screen2
{
    private ScreenListener listener;
    private boolean paused;
    private final AppMidlet app;

    public Screen2(AppMidlet app)
    {
        this.app = app;
    }

    public void release()
    {
        if(this.listener != null)
        {
            this.listener.detach();
        }
        
        this.listener = null;
    }

    public abstract void start();

    public final void setListener(ScreenListener mediator)
    {
        // A null mediator is ignored and the current listener stays attached.
        if(mediator ==  null)
        {
            return;
        }
        
        if(this.listener != null)
        {
            this.listener.detach();
        }
        
        this.listener = mediator;
        this.listener.attach(this);
    }

    public final ScreenListener getListener()
    {
        return this.listener;
    }

    public final boolean isPaused()
    {
        return this.paused;
    }

    public final void pause()
    {
        this.paused = true;
    }

    public final void resume()
    {
        this.paused = false;
    }

    public final AppMidlet getApp()
    {
        return this.app;
    }

    public final void quit()
    {
        this.app.exit();
    }
}
