package app.game;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.sprite.Animation;
import app.sprite.NumberDisplay;
import app.sprite.Sprite;
import audio.SoundPlayer;
import sprites.Hazard;
import sprites.Hero;
import sprites.MovingPlatform;
import sprites.Platform;

/**
 * A renderer that is responsible for displaying the game elements in the appropriate position and state.<br>
 * <p>
 * The renderer is also responsible for the order in which elements are rendered on the screen. Therefore if elements
 * overlap in the non-clipped area they will appear as they are rendered by this class.
 * <p>
 */
public class Battlefield {

    /**
     * The explosion animations currently on screen.
     * 
     * @see #init(Image)
     */
    private final Vector effects;

    /**
     * A list of all platforms that the user must clear.
     * 
     * @see #init(Image)
     */
    private final Vector platforms;

    /**
     * The main view controlling this battlefield.
     * 
     * @see #init(Image)
     */
    private final GameScreen game;

    /**
     * The shared sound player.
     * 
     * @see #init(Image)
     */
    private final SoundPlayer sound;

    /**
     * The laser fired by the UFO's gun.
     * 
     * @see #init(Image)
     */
    private Hazard laser;

    /**
     * The UFO that flies across the playfield.
     * 
     * @see #init(Image)
     */
    private Platform ufo;

    /**
     * The generator used to pick the kind of each platform.
     * 
     * @see #init(Image)
     */
    private Random random = new Random();

    /**
     * The display used to draw the user's score.
     */
    private NumberDisplay score;

    /**
     * The number of frames since the UFO crashed; zero while it is flying.
     * 
     * @see #init(Image)
     */
    private int phase;

    /**
     * <tt>true</tt> once the UFO has landed; <tt>false</tt> otherwise.
     * 
     * @see #init(Image)
     */
    private boolean ufoLanded;

    /**
     * The off-screen image holding the background and the platforms.
     * 
     * @see #init(Image)
     */
    public Image buffer;

    /**
     * The graphics instance of the off-screen buffer.
     * 
     * @see #init(Image)
     */
    private Graphics bufferGraphics;

    /**
     * The background image of the playfield.
     * 
     * @see #init(Image)
     */
    private Image background;

    /**
     * <tt>true</tt> once all platforms are gone and the UFO descends; <tt>false</tt> otherwise.
     * 
     * @see #init(Image)
     */
    private boolean abducting;

    /**
     * Creates a new instance that is ready to be buffered.
     * 
     * @param game The game that will always display this playfield.
     */
    public Battlefield(GameScreen game) {
        this.game = game;
        this.sound = game.host.getSound();

        // initialize the decorations used by the playfield.
        effects = new Vector(1, 1);
        // initialize the list of platforms.
        platforms = new Vector();
    }

    /**
     * Initializes the sprites and the score display of the playfield.
     * 
     * @param background The background image that is displayed while the game is active.
     */
    public final void init(Image background) throws IOException {
        final ResourceBundle resources = this.game.host.getResources();

        // init must run before start, fire or paint, because laser, ufo and score stay null until
        // then.
        laser = new Hazard(resources.takeImage("laser", false));
        ufo = new Platform(resources.takeImage("ufo", false), this);
        score = new NumberDisplay(resources.takeImage("numbers", false), GameConstants.scoreGlyphWidth,
                GameConstants.scoreGlyphHeight);

        // The background is used both to build the buffer and to erase behind platforms in
        // drawPlatforms.
        this.background = background;

        // The collection runs after the images are loaded, while memory use is highest.
        System.gc();
    }

    /**
     * Fires the laser when invoked by the corresponding key event handler and the game is active.
     * 
     * @param keyCode The code of the key pressed by the user.
     */
    public final void fire(int keyCode) {
        // Only one laser shot can be in flight. A fire request while it is visible, or while
        // paused, is ignored.
        if (!laser.isVisible() && !this.game.host.isPaused()) {
            // The shot starts one pixel left of the UFO's horizontal center, just below its bottom
            // edge.
            laser.setPosition(ufo.getX() + ufo.getWidth() / 2 - 1, ufo.getY() + ufo.getHeight());
            laser.setVisible(true);
            sound.playAlert();
        }
    }

    /**
     * Resets the layout state.<br>
     * <p>
     * Lays out a new centered row of platforms along the bottom of the canvas and resets the UFO, the laser and the
     * score.
     * 
     * @param spawn The spawn counter driving the spawn behavior of the platforms.
     */
    public final void start(final SpawnCounter spawn) throws IOException {
        // remove all nodes from the board so that the grid can go through an initialization stage.
        clear();
        // Memory from the cleared nodes is reclaimed before the new row and buffer are allocated.
        System.gc();

        final Image towerImage = game.host.getResources().takeImage("towers", true);
        int platformX = game.canvas.getWidth();
        final int step = GameConstants.platformWidth + GameConstants.platformGap;
        // The row width is count * step - gap. For example, 10 * (7 + 3) - 3 = 97, so a 176-pixel
        // canvas gives a left x of (176 - 97) / 2 = 39.
        platformX -= (GameConstants.platformCount * step) - GameConstants.platformGap;
        platformX /= 2;

        // initialize each platform and give it a random kind.
        for (int index = 0; index < GameConstants.platformCount; index++) {
            // nextInt can be negative, so % 5 gives -4..4 and abs gives 0..4. Kind 0 comes from
            // one remainder only, so it is about half as likely as each other kind.
            final int kind = Math.abs(random.nextInt() % 5);
            final MovingPlatform next = new MovingPlatform(5, spawn.randomInRange(), towerImage,
                    GameConstants.platformWidth, GameConstants.stepHeight, this, kind);
            // Each platform rests on the bottom edge of the canvas.
            next.setPosition(platformX, game.canvas.getHeight() - next.getHeight());
            next.reset();

            platforms.addElement(next);

            platformX += step;
        }

        // the layout and the score have now been initialized.
        buildBuffer();
        // The buffer was built above from the new row, so it must follow the platform loop.
        laser.setVisible(false);
        ufo.setVisible(true);
        // The UFO starts half off the left edge, at the fixed starting height.
        ufo.setPosition(-ufo.getWidth() / 2, GameConstants.ufoY);
        score.setValue(0);
        // phase 0 means flying; the crash sequence counts from 1.
        phase = 0;
        ufoLanded = false;
        abducting = false;
    }

    /**
     * Removes the given node from this layout.
     * 
     * @param node The node to remove.
     */
    public final void remove(final Sprite node) {
        // Anything that is not a MovingPlatform is treated as an effect.
        if (node instanceof MovingPlatform) {
            platforms.removeElement(node);
        } else {
            effects.removeElement(node);
        }
    }

    /**
     * Creates and initializes a new explosion animation.
     * 
     * @param x The x location of the explosion.
     * @param y The y location of the explosion.
     */
    public final void explode(int x, int y) {
        // initialize the sprite that will display for the explosion.
        Sprite explosion = null;

        try {
            // Each explosion gets its own sprite over the shared cached image, so several can
            // animate at once.
            explosion = new Hero(game.host.getResources().takeImage("explode",
                    true), GameConstants.explodeWidth, GameConstants.explodeHeight);

            // center the sprite on the given location.
            explosion.setPosition(x - explosion.getWidth() / 2, y - explosion.getHeight() / 2);

            // The explosion is painted each frame in paint until it turns invisible and is
            // removed.
            effects.addElement(explosion);
        } catch (IOException ioe) {
        }
    }

    /**
     * Updates the position and visual state of all platforms in this layout.
     * 
     * @param g The graphics instance associated with the rendered UI element.
     * @param time The frame count used to animate the effects.
     */
    public final void paint(Graphics g, int time) {
        // state of the parent application is an input factor for playfield paint.
        // check that the game is running. if the application is paused then it
        // cannot continue to update the layout.
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);


        // While paused only the buffered playfield is drawn. Nothing moves and no collisions are
        // checked.
        if (game.host.isPaused()) {
            return;
        }

        if (phase <= 0) {
            // the ufo is still flying.
            updateUfo(g, time);
        } else {
            // the ufo crashed; wait a few frames before leaving.
            try {
                // Each crash frame waits 150 ms. Phases 1, 2 and 3 each sleep, so the menu appears
                // about 450 ms after the crash.
                Thread.sleep(150);
            } catch (final Exception e) {
                // unable to sleep.
            }

            if (phase == 3) {
                // Returning here skips collisions and effects for the final frame.
                this.game.showGameOver();
                return;
            }

            phase++;
        }

        MovingPlatform platform = null;

        // check all visible platforms for collisions.
        for (int index = 0; index < platforms.size(); index++) {
            // retrieve the next node that may collide with the ufo or the laser.
            platform = (MovingPlatform) platforms.elementAt(index);

            if (platform.isVisible()) {
                // a platform hit by the laser scores points and the buffer is redrawn.
                if (laser.isVisible() && laser.collidesWith(platform)) {
                    laser.setVisible(false);
                    // The points equal the platform's frame, read before onHit can change it.
                    addScore(platform.getFrame());
                    platform.onHit(laser);
                    // The buffer is redrawn only on a hit. This also updates abducting once the
                    // last platform is gone.
                    drawPlatforms(bufferGraphics);
                }

                // check if the ufo is in contact with the platform.
                if (ufo.collidesWith(platform)) {
                    platform.onHit(ufo);

                    // the ufo crashes into the platform.
                    ufo.setVisible(false);
                    // Setting phase stops UFO movement from the next frame and starts the crash
                    // sequence.
                    phase = 1;

                    sound.playClick();
                    // Feedback is given once, when the crash is detected.
                    sound.vibrate();
                }
            }
        }

        // draw any effects on top of the buffered image.
        Animation next = null;

        // paint each of the sprites associated with the animation sequence.
        // the next node is then checked to see if it still contains effects in any piece of the
        // animation sequence.
        for (int index = 0; index < effects.size(); index++) {
            // Only Hero sprites are added to effects, via explode. They must also be Animations
            // for this cast.
            next = (Animation) effects.elementAt(index);

            // has the sequence not gone through all steps of the animation?
            if (next.isVisible()) {
                next.paint(g);
                next.onFrame(time);
            } else {
                // remove shifts later elements down, so index is stepped back to avoid skipping
                // the next one.
                remove(next);
                index--;
            }
        }
    }

    /**
     * Adds the given number of points to the game and to the displayed score.
     * 
     * @param points The points to add.
     */
    private final void addScore(int points) {
        // This keeps the game's total and the displayed score in step.
        game.addScore(points);
        score.setValue(score.getValue() + points);
    }

    /**
     * Updates the visual state of the UFO.
     * 
     * @param g The graphics instance associated with the rendered UI element.
     * @param time The frame count.
     */
    private void updateUfo(Graphics g, int time) {
        // draw the ufo itself.
        if (ufo.isVisible() && !ufoLanded) {
            // abducting is set by drawPlatforms once no platforms remain.
            if (abducting) {
                // the ufo descends; each frame adds ten points and shows the score above it.
                ufo.translate(0, GameConstants.abductSpeed);
                ufo.paint(g);

                // Every descending frame adds 10 points, so the bonus grows with the height the
                // UFO lands from.
                addScore(10);

                // The score is drawn 7 pixels above the UFO's top, centered on it.
                final int captureY = ufo.getY() - 7;
                final int captureX = ufo.getX() + ufo.getWidth() / 2 - score.getWidth() / 2;
                g.setColor(GameConstants.bannerColor);
                // The backing box extends 2 pixels past the digits on each side.
                g.fillRoundRect(captureX - 2, captureY - 2, score.getWidth() + 4, score.getHeight() + 4, 4, 4);
                score.setPosition(captureX, captureY);
                score.paint(g);

                // draw the ufo legs.
                final int ufoLegY = ufo.getY() + ufo.getHeight();
                final int ufoLegX = ufo.getX();

                try {
                    // The legs are fetched from the image cache every frame. A failure only omits
                    // them for that frame.
                    final Image ufoLegs = game.host.getResources().takeImage("ufo_legs", true);
                    g.drawImage(ufoLegs, ufoLegX, ufoLegY, Graphics.TOP | Graphics.LEFT);
                } catch (Exception ie) {
                    // failed to load the image; continue without the legs.
                }

                // The UFO has landed once its legs reach within 5 pixels of the bottom edge.
                if (ufoLegY >= (game.canvas.getHeight() - 5)) {
                    ufoLanded = true;
                } else {
                    try {
                        // 150 ms per frame sets the descent speed.
                        Thread.sleep(150);
                    } catch (final Exception e) {
                        // unable to sleep.
                    }
                }
            } else {
                ufo.translate(GameConstants.speed, 0);

                // the ufo reenters from the left side of the screen one step lower.
                if (ufo.getX() >= game.canvas.getWidth()) {
                    // After leaving the right edge the UFO reenters fully off the left one
                    // stepHeight lower; for example, y 12 becomes 22.
                    ufo.setPosition(-ufo.getWidth(), ufo.getY() + GameConstants.stepHeight);
                }

                ufo.paint(g);
            }
        } else {
            try {
                // This is reached after landing, or if the UFO is hidden while phase is 0. A 2 s
                // pause precedes the new game.
                Thread.sleep(2000);
            } catch (final Exception e) {
                // unable to sleep.
            }

            game.startGame();
        }

        // draw the laser.
        if (laser.isVisible()) {
            // The laser falls by the same speed the UFO flies.
            laser.translate(0, GameConstants.speed);

            // deactivate the laser if it drops off the screen.
            if ((laser.getY() + (laser.getHeight() / 2)) >= game.canvas.getHeight()) {
                // The shot ends once its vertical center reaches the bottom edge.
                laser.setVisible(false);
            }

            laser.paint(g);
        }
    }

    /**
     * Draws the visible set of platforms into the double buffer.
     * 
     * @param g The graphics instance associated with the off-screen buffer.
     */
    private final void drawPlatforms(Graphics g) {
        MovingPlatform next = null;

        // restore the background around each active platform and redraw it.
        for (int index = 0; index < platforms.size(); index++) {
            next = (MovingPlatform) platforms.elementAt(index);

            if (next.isActive()) {
                // The clip spans clipHeight above and below the current y, plus the gap on every
                // side. For example, clipHeight 10, gap 3 and y 150 give y 137 and height 26.
                final int clipX = next.getX() - GameConstants.platformGap;
                final int clipY = next.getCurrentY() - next.getTileHeight() - GameConstants.platformGap;
                final int clipWidth = next.getTileWidth() + GameConstants.platformGap + GameConstants.platformGap;
                final int clipHeight = next.getTileHeight() + next.getTileHeight() + GameConstants.platformGap
                        + GameConstants.platformGap;
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                // Redrawing the background inside the clip erases the platform's previous image
                // before it is repainted.
                g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            }

            // paint the platform if it is active and visible.
            if (next.isActive() && next.isVisible()) {
                next.paint(g);
            } else {
                // remove the platform once it is no longer visible.
                if (!next.isVisible()) {
                    // Invisible platforms are dropped, and index is stepped back because the list
                    // shifts down.
                    remove(next);
                    index--;
                }
            }
        }

        // Abduction starts only when every platform has been removed.
        abducting = platforms.size() == 0;
    }

    /**
     * Quickly removes all elements from the board; does not iterate through each node to remove elements.
     */
    public final void clear() {
        // The sprites are discarded without per-node removal, so no node is notified.
        platforms.removeAllElements();
        effects.removeAllElements();
    }

    /**
     * Creates a new buffered image holding the background and all platforms.
     */
    private void buildBuffer() {
        // release any previously created images.
        buffer = null;
        // The old buffer is released before the new full-screen image is allocated, so both are
        // not held at once.
        System.gc();

        // create a new image that we can render to at will.
        buffer = Image.createImage(game.canvas.getWidth(), game.canvas.getHeight());
        // bufferGraphics stays tied to this buffer; later hits redraw platforms through it.
        bufferGraphics = buffer.getGraphics();
        bufferGraphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Platforms are drawn once here. After that they are only redrawn on hits.
        drawPlatforms(bufferGraphics);
    }
}
