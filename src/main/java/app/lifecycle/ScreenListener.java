/*
 * Callbacks a Screen2 makes when it takes on or drops a listener.
 */
package app.lifecycle;

public interface ScreenListener
{
    public void detach();
    public void attach(Screen2 source);
}
