package app.game;

import javax.microedition.lcdui.Graphics;

import app.cache.Drawable;

/**
 * The playing view that draws the battlefield each frame.
 */
class TransitionScreen implements Drawable {

    /** The view that this screen is presenting. */
    private final GameScreen game;

    /**
     * Creates a new instance based on the given game.
     * 
     * @param game The main view that this screen is overlaying.
     */
    TransitionScreen(GameScreen game) {
        this.game = game;
    }

    /**
     * Paints the battlefield.
     * 
     * @param g The graphics instance that is associated with this instance.
     */
    public final void paint(Graphics g) {
        // this layer draws everything to the account of the playfield.
        // The frame count is passed so effects can animate at the game's pace.
        GameScreen.getBoard(game).paint(g, GameScreen.getFrameCount(game));
    }

    /**
     * Waits between frames; the delay is shortened by twice the counter's capped level.
     */
    public final void update() {
        try {
            // The delay is speedFactor - 2 * cappedLevel ms; for example, 100 - 2 * 10 = 80. A
            // negative delay makes sleep throw IllegalArgumentException, which is swallowed, so the
            // frame has no pause.
            Thread.sleep(GameScreen.getSpeedFactor(game) - (GameScreen.getCounter(game).getCappedLevel() * 2));
        } catch (final Exception e) {
            // unable to sleep.
        }
    }
}
