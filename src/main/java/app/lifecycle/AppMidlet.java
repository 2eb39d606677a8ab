/*
 * MIDlet that forwards its start, pause and destroy callbacks to whichever Screen2 was last passed
 * to setScreen. startApp dereferences that screen, so one must be set before the platform starts
 * the app.
 */
package app.lifecycle;

import javax.microedition.midlet.MIDlet;

public class AppMidlet
extends MIDlet
{
    private Screen2 currentScreen;

    public final void setScreen(Screen2 newScreen)
    {
        this.currentScreen = newScreen;
    }

    public final String getPropertyOr(String name, String defaultProperty)
    {
        String property = getAppProperty(name);
        
        if(property == null)
        {
            property = defaultProperty;
        }
        
        return property;
    }

    public final void startApp()
    {
        this.currentScreen.start();
    }

    public final void pauseApp()
    {
        this.currentScreen.pause();
    }

    public final void destroyApp(boolean unconditional)
    {
        // Any exception from release is swallowed, so destruction still completes.
        try
        {
            this.currentScreen.release();
        }
        
        catch(Exception e)
        {}
    }

    public final void exit()
    {
        this.destroyApp(true);
        
        this.notifyDestroyed();
        
        this.currentScreen = null;
    }
}
