package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.cache.Drawable;

/**
 * A view that is displayed when the game is over.
 */
class GameOverScreen implements Drawable {

    /** The image displayed when the game is over. */
    private Image overlay;

    /** The number of ticks remaining on this screen. */
    private int countdown;

    /** The view that this screen is presenting. */
    private final GameScreen game;

    /**
     * Creates a new instance based on the given game.
     * 
     * @param game The main view that this screen is overlaying.
     */
    GameOverScreen(GameScreen game) {
        this.game = game;
        // The first update after construction does not sleep. The next ten each sleep 100 ms, so
        // the overlay stays about one second.
        countdown = 11;

        // initialize the game over image.
        try {
            // A missing image leaves overlay null, and paint then only draws the background.
            overlay = game.host.getResources().takeImage("game_o", false);
        } catch (Exception ie) {
        }
    }

    /**
     * Displays a UI indicator that the game is over.
     * 
     * @param g The graphics instance that is associated with this instance.
     */
    public final void paint(Graphics g) {
        // paint the background image first.
        g.drawImage(GameScreen.getBackgroundImage(this.game), 0, 0, Graphics.TOP | Graphics.LEFT);

        // the game over image isn't displayed while the app is paused.
        // The background is drawn even while paused, so the screen is never left blank.
        if (game.host.isPaused() || overlay == null) {
            return;
        }

        // center the image on the canvas.
        int topX = game.canvas.getWidth() - overlay.getWidth();
        // For example, a 176-pixel canvas and a 100-pixel image give an x of 38.
        topX /= 2;

        int topY = game.canvas.getHeight() - overlay.getHeight();
        topY /= 2;

        // draw the image at this location.
        g.drawImage(this.overlay, topX, topY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Changes the active screen out when the transition delay has expired.
     */
    public final void update() {
        // This fires once only. countdown keeps decreasing below zero afterwards, so zero is not
        // reached again.
        if (countdown == 0) {
            // clear the board of all elements.
            GameScreen.clearBoardOf(game);

            // make sure that the number of points reaches the main screen.
            // The score is read from the score view, so clearing the board first does not lose it.
            game.host.showScore(GameScreen.getScoreView(game).getValue());
            game.host.resume();
        } else {
            // The first tick after construction passes without delay.
            if (countdown < 11) {
                try {
                    Thread.sleep(100);
                } catch (final Exception e) {
                    // unable to sleep.
                }
            }
        }

        // decrement the countdown for the end of the game play state.
        --countdown;
    }
}
