/*
 * MIDlet entry point that installs a MainScreen when it is constructed.
 */
package ng;

import app.game.MainScreen;
import app.lifecycle.AppMidlet;

public class MissionMars extends AppMidlet
{
    public MissionMars()
    {
        setScreen (new MainScreen(this));
    }

}
