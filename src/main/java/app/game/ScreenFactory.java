package app.game;

import javax.microedition.lcdui.Displayable;

import app.menu.HighScoreForm;
import app.menu.HighScoreListForm;
import app.menu.NameEntryForm;
import app.menu.ResultForm;

/**
 * Creates the UI elements that display the user's final score or the high score table.<br>
 * <p>
 * The kind of screen depends on whether the <tt>UNITYDEPLOYED</tt> property is set.
 * <p>
 */
public class ScreenFactory {

    /** <tt>true</tt> if the application has been deployed; <tt>false</tt> otherwise. */
    private boolean deployed;

    /** The string labels used to render the different texts rendered by the game. */
    private final ResourceBundle resources;

    /**
     * Creates a new instance that knows how to use the active application.
     * 
     * @param app The active application.
     */
    public ScreenFactory(final MainScreen app) {
        // Only the presence of UNITYDEPLOYED matters, not its value.
        deployed = app.getApp().getAppProperty("UNITYDEPLOYED") != null;
        // MainScreen builds its resources before this factory, so this is never read too early.
        resources = app.getResources();
    }

    /**
     * Returns the entry screen for displaying the user's score.
     * 
     * @return The new screen.
     */
    public final LevelScreen scoreScreen() {
        LevelScreen result;

        if (deployed) {
            // Both score screens get string 24 as their title. Both must also implement
            // ScreenListener, because MainScreen casts the result.
            result = new ResultForm(resources.getString(24));
        } else {
            result = new NameEntryForm(resources.getString(24));
        }

        return result;
    }

    /**
     * Returns the high-score table for the user-specific list of scores.
     * 
     * @return The new high score list.
     */
    public final Displayable highScoreForm() {
        Displayable result;

        if (deployed) {
            // Both list forms get string 26 as their title and must implement ScreenListener for
            // MainScreen.showList.
            result = new HighScoreForm(resources.getString(26));
        } else {
            result = new HighScoreListForm(resources.getString(26));
        }

        return result;
    }
}
