package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import app.lifecycle.AppMidlet;
import app.lifecycle.Screen2;
import app.lifecycle.ScreenListener;
import app.menu.GameCanvas;
import app.menu.LoadingCanvas;
import app.menu.MainMenu;
import app.menu.SplashCanvas;
import audio.SoundPlayer;

/**
 * The root screen or driver class for a MIDP game.<br>
 * <p>
 * The splash screen is the first UI element displayed. Afterwards this class switches between the menu, the game,
 * the score screen and the high score list.
 */
public class MainScreen extends Screen2 implements CommandListener {

    /** The localized strings and images of the application. */
    private final ResourceBundle resources;

    /** The shared sound player. */
    public final SoundPlayer sound;

    /** A consumer of calls that create the score and high score screens. */
    public final ScreenFactory factory;

    /** The names of the sprite images. */
    public final String[] imageNames = {"explode", "laser", "towers", "ufo", "ufo_legs"};

    /** The game view. */
    private GameScreen game;

    /** The back command that shows the title screen. */
    public final Command backCommand;

    /** The back command that returns to the main menu. */
    public final Command menuCommand;

    /** The command that resumes the game. */
    public final Command playCommand;

    /** <tt>true</tt> once the sprite images have been preloaded; <tt>false</tt> otherwise. */
    public boolean assetsLoaded;

    /** <tt>true</tt> if the splash screen has not been displayed yet; <tt>false</tt> otherwise. */
    public boolean firstStart;

    /**
     * Creates a new instance of the application that can be used by all internal screens.
     * 
     * @param midlet The MIDlet running this app.
     */
    public MainScreen(final AppMidlet midlet) {
        // complete construction of this instance of the app.
        super(midlet);

        // localize the messages of the application using the properties set by the app.
        resources = new ResourceBundle(midlet);

        // use the RMS to initialize the persisted settings.
        Settings.load();

        // initialize the application player.
        sound = new SoundPlayer();

        // initialize the commands that coordinate the navigation of the main screen.
        backCommand = new Command(resources.getString(7), Command.BACK, 2);
        // Same label, type and priority as backCommand but a separate object. commandAction
        // compares by identity, so the two lead to different screens.
        menuCommand = new Command(resources.getString(7), Command.BACK, 2);
        playCommand = new Command(resources.getString(15), Command.OK, 1);

        // initialize the game view.
        GameCanvas canvas = new GameCanvas(this);

        // create the game with the speed factor set by the app.
        final String speedValue = getApp().getAppProperty("Speed-factor");
        // Speed-factor must be a decimal int. A missing or non-numeric value throws
        // NumberFormatException and construction fails.
        game = new GameScreen(Integer.parseInt(speedValue), this, canvas);
        // The canvas and the game refer to each other, so the canvas can only be attached once the
        // game exists.
        canvas.attach(game);

        // initialize the screen factory that will present the user with the final results.
        factory = new ScreenFactory(this);

        // this is the first startup of the application.
        firstStart = true;
    }

    /**
     * Starts the application by showing the splash screen, but only if it is the first startup.
     */
    public final void start() {
        // is this the first startup?
        if (firstStart) {
            // the first look of the application is the splash screen.
            this.setListener(new SplashCanvas());

            // reset the first start state so that the splash screen is not displayed again.
            firstStart = false;
        } else {
            // attach the instance and resume the game if required.
            this.getListener().attach(this);

            // On later starts the game is resumed only if it was stopped, for example by release.
            if (game.isStopped()) {
                resume();
            }
        }
    }

    /**
     * Returns the ResourceBundle behind this application.
     * 
     * @return The internal ResourceBundle.
     */
    public final ResourceBundle getResources() {
        // The same bundle is shared with the factory and every screen, so strings and cached
        // images are loaded once.
        return resources;
    }

    /**
     * Makes the game the active screen.
     */
    public final void resumeGame() {
        // set the game as the active screen.
        this.setListener(game);
    }

    /**
     * Shows the score screen with the given points.
     * 
     * @param points The points to display.
     */
    public final void showScore(final int points) {
        // create the score screen and pass it the points.
        final LevelScreen scoreForm = factory.scoreScreen();
        // The points are set before the screen becomes active so the first paint shows them.
        scoreForm.setScore(points);

        // make the score screen the active screen.
        this.setListener((ScreenListener) scoreForm);
    }

    /**
     * Updates the active screen with the main menu.
     */
    public final void showMenu() {
        // A new menu is built on every call, so it holds no state between visits.
        this.setListener(new MainMenu(this));
    }

    /**
     * Updates the active screen with the high score list.
     * 
     * @param withMenu <tt>true</tt> to add the command that returns to the main menu; <tt>false</tt> to add the
     *        back command.
     */
    public final void showList(final boolean withMenu) {
        // The form must also implement ScreenListener, or the cast below throws
        // ClassCastException.
        final Displayable listForm = factory.highScoreForm();

        if (!withMenu) {
            // With withMenu false, back leads to showTitle; with true, menuCommand leads to
            // showMenu.
            listForm.addCommand(backCommand);
        } else {
            listForm.addCommand(menuCommand);
        }

        // Both variants also get playCommand, which returns to the game.
        listForm.addCommand(playCommand);
        // Commands are routed to this instance, which dispatches them in commandAction.
        listForm.setCommandListener(this);
        this.setListener((ScreenListener) listForm);
    }

    /**
     * Updates the active screen with the title screen, the loading canvas.
     */
    public final void showTitle() {
        // This is where backCommand on the high score list leads.
        this.setListener(new LoadingCanvas());
    }

    /**
     * Overrides the default release to handle shared resource release.
     */
    public final void release() {
        // need to call parent first.
        super.release();

        // need to persist the settings to the RMS.
        Settings.save();

        // The game is stopped after the settings are saved, so a failing stop cannot lose them.
        if (game != null) {
            game.stop();
        }
    }

    /**
     * Responds to command actions.
     * 
     * @param command The command actioned by the user.
     * @param displayable The displayable from which the command was actioned.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        // Identity comparison is required because backCommand and menuCommand are equal in label,
        // type and priority.
        if (command == backCommand) {
            showTitle();
        } else if (command == playCommand) {
            // The app state is resumed before the game becomes the active screen.
            resume();
            this.resumeGame();
        } else if (command == menuCommand) {
            showMenu();
        }
    }

    /**
     * Returns the shared sound player.
     * 
     * @return The application sound player.
     */
    public final SoundPlayer getSound() {
        // Battlefield takes its sound from here.
        return sound;
    }
}
