/*
 * Runs one game session on a canvas: a background thread repaints the canvas and, when not paused,
 * advances whichever Drawable is current, while MissionIntro and GameOverScreen instances are
 * swapped in as that Drawable. attach loads the background and number images once, resets score
 * and level unless the host is paused, then starts the loop thread and shows the canvas. detach
 * and stop end the loop by clearing the thread field, which run checks on every pass. The
 * Battlefield and SpawnCounter are created once and kept across sessions, and the static accessors
 * at the end expose private state to other classes in the package.
 */
package app.game;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.cache.Drawable;
import app.lifecycle.Screen2;
import app.lifecycle.ScreenBase;
import app.lifecycle.ScreenListener;
import app.sprite.NumberDisplay;

public class GameScreen extends ScreenBase implements ScreenListener, Runnable {

    public Canvas canvas;

    private volatile int speedFactor;

    private Image backgroundImage;

    /**
     * Guards the one-time image loading in attach so that later attaches reuse the loaded images.
     */
    private boolean firstShow = true;

    private boolean sleeping;

    private NumberDisplay scoreView;
    private NumberDisplay levelView;

    private final SpawnCounter counter;
    private final Battlefield board;
    private volatile Thread thread;
    private Drawable drawable;

    public MainScreen host;

    /**
     * Counts frames whose Drawable was updated; reset starts it at 1000 rather than 0.
     */
    private int frameCount;
    private Image pausedImage;

    public static final Font font =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public GameScreen(int speedFactor, MainScreen host, Canvas canvas) {
        this.speedFactor = speedFactor;
        this.canvas = canvas;
        this.host = host;

        // A failed load is swallowed here and leaves pausedImage unset.
        try {
            this.pausedImage = this.host.getResources().getImage("paused", false);
        } catch (IOException e) {
            // No image available.
        }

        // The board gets a back reference to this screen, so it exists before any image is loaded;
        // its images arrive later through init in loadBackground.
        this.board = new Battlefield(this);
        this.counter = new SpawnCounter(this.host);
    }

    public final void handleKey(int key) {
        this.board.fire(key);
    }

    public final void showTitle() {
        this.host.showTitle();
    }

    /**
     * Must complete before reset or paint runs, because loadImages creates the score and level
     * displays that both of them use.
     */
    private void loadBackground() throws IOException {
        this.backgroundImage = this.host.getResources().getImage("backgr", false);
        this.board.init(this.backgroundImage);
        loadImages();
    }

    private void loadImages() throws IOException {
        Image numbers = this.host.getResources().getImage("numbers", false);
        this.scoreView = new NumberDisplay(numbers, GameConstants.scoreGlyphWidth, GameConstants.scoreGlyphHeight);
        // Both displays share one glyph image and differ only in position.
        this.levelView = new NumberDisplay(numbers, GameConstants.scoreGlyphWidth, GameConstants.scoreGlyphHeight);
        this.levelView.setPosition(GameConstants.levelX, GameConstants.hudY);
        this.scoreView.setPosition(GameConstants.hudX, GameConstants.hudY);
    }

    public final void addScore(int points) {
        this.scoreView.setValue(this.scoreView.getValue() + points);
    }

    public final void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * The level is set to 0 and then raised by startGame, so a new game's first intro shows level
     * 1.
     */
    private void reset() {
        this.scoreView.setValue(0);
        this.levelView.setValue(0);
        this.frameCount = 1000;
        this.sleeping = false;
        this.counter.setLevel(0);
        startGame();
    }

    public final void startGame() {
        this.counter.increment();
        this.levelView.setValue(this.counter.getLevel());
        setDrawable(new MissionIntro(this));
    }

    public final void showGameOver() {
        setDrawable(new GameOverScreen(this));
    }

    private void stopBoard() {
        this.board.clear();
    }

    /**
     * Paint order is current Drawable, then the centred pause image, then the HUD, so the score
     * and level stay on top. For example, a 176-pixel canvas and a 100-pixel image give x = (176 -
     * 100) / 2 = 38.
     */
    public final void paint(Graphics g) {
        if (this.drawable != null) {
            this.drawable.paint(g);
        }

        if (this.host.isPaused()) {
            int x = (this.canvas.getWidth() - this.pausedImage.getWidth()) / 2;
            int y = (this.canvas.getHeight() - this.pausedImage.getHeight()) / 2;
            g.drawImage(this.pausedImage, x, y, Graphics.TOP | Graphics.LEFT);
        }

        this.scoreView.paint(g);
        this.levelView.paint(g);
    }

    /**
     * Clearing the thread makes run exit on its next check. While paused the board is kept, so a
     * later attach can resume the game.
     */
    public final void detach() {
        this.thread = null;

        if (!this.host.isPaused()) {
            stopBoard();
        }
    }

    /**
     * When the host is paused the game state is left untouched and only a new loop thread is
     * started.
     */
    public final void attach(Screen2 screen) {
        if (this.firstShow) {
            try {
                loadBackground();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            this.firstShow = false;
        }
        if (!this.host.isPaused()) {
            reset();
        }
        // The field is set before start so that the new thread passes the identity check in run at
        // once.
        this.thread = new Thread(this);
        this.thread.start();
        Display.getDisplay(this.host.getApp()).setCurrent(this.canvas);
    }

    public final void stop() {
        stopBoard();
        this.thread = null;
    }

    public final boolean isStopped() {
        return this.thread == null;
    }

    ///////////////////////////////////////////////////
    // Runnable implementation

    public final void run() {
        // Each loop exits when the field no longer refers to it, whether it was cleared or
        // replaced by a newer thread from attach.
        while (Thread.currentThread() == this.thread) {
            this.canvas.repaint();
            // serviceRepaints blocks until paint has finished, so a paint and the following update
            // never overlap.
            this.canvas.serviceRepaints();

            try {
                if ((this.drawable == null) || this.host.isPaused()) {
                    // The short sleep keeps the loop from spinning while idle; updating frames do
                    // not sleep, so their pace depends on update and paint.
                    Thread.sleep(10L);
                } else {
                    this.frameCount++;

                    this.drawable.update();
                }
            } catch (Exception e) {
                // Errors are printed and the loop keeps running.
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-level static accessors give other classes read access to private fields, plus a way
     * to clear the board.
     */
    static final Image getBackgroundImage (GameScreen obj) {
        return obj.backgroundImage;
    }

    static final void clearBoardOf (GameScreen obj) {
        obj.stopBoard();
    }

    static final NumberDisplay getScoreView (GameScreen obj) {
        return obj.scoreView;
    }

    static final NumberDisplay getLevelView (GameScreen obj) {
        return obj.levelView;
    }

    static final SpawnCounter getCounter(GameScreen obj) {
        return obj.counter;
    }

    static final Battlefield getBoard(GameScreen obj) {
        return obj.board;
    }

    static final int getFrameCount(GameScreen obj) {
        return obj.frameCount;
    }

    static final int getSpeedFactor(GameScreen obj) {
        return obj.speedFactor;
    }
}
