package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.cache.Drawable;
import app.sprite.NumberDisplay;

/**
 * Slides a banner with the mission number across the screen before play starts.
 */
class MissionIntro implements Drawable {

    /** The image on display. */
    private Image title;

    /** The view that this screen is presenting. */
    private final GameScreen game;

    /** The width of the screen. */
    private int screenWidth;

    /** The x location of the banner box. */
    private int boxX;

    /** The y location of the banner box. */
    private int boxY;

    /** The width of the banner box. */
    private int boxWidth;

    /** The height of the banner box. */
    private int boxHeight;

    /** The x,y center of the screen. */
    private int centerX, centerY;

    /** The distance the banner moves in the current frame. */
    private int step;

    /** The display used to show the number of the mission. */
    private NumberDisplay missionNumber;

    /**
     * Creates a new instance based on the given game.
     * 
     * @param game The main view that this screen is overlaying.
     */
    MissionIntro(GameScreen game) {
        this.game = game;
        // The canvas size is captured once, so a later size change does not move the banner path.
        screenWidth = game.canvas.getWidth();
        centerX = screenWidth / 2;
        centerY = game.canvas.getHeight() / 2;

        try {
            // obtain the images for the headline text and the mission number.
            title = game.host.getResources().takeImage("mission", false);
            // The number image is split into glyphs of missionGlyphWidth by missionGlyphHeight
            // pixels.
            missionNumber = new NumberDisplay(game.host.getResources().takeImage("mission_num", false),
                    GameConstants.missionGlyphWidth, GameConstants.missionGlyphHeight);
            // the number display value is equal to the mission ID value.
            missionNumber.setValue(GameScreen.getLevelView(game).getValue());

            // the box holds the headline and the number with a four pixel gap between them
            // and margins around them.
            boxWidth = this.title.getWidth() + 4 + missionNumber.getWidth() + 3;
            // There are two pixels of margin above and below the title. The width is the title, a
            // 4-pixel gap, the number and 3 pixels; for example 60 + 4 + 16 + 3 = 83.
            boxHeight = 2 + this.title.getHeight() + 2;

            // the banner starts off the left side of the screen and is centered
            // vertically.
            boxX = 0;
            // The banner starts fully off the left edge at x = -boxWidth.
            boxX -= boxWidth;

            boxY = centerY;
            // For example, a centerY of 104 and a box height of 14 give a y of 97.
            boxY -= boxHeight / 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the mission number introduction.
     * 
     * @param g The graphics instance that is associated with this instance.
     */
    public final void paint(Graphics g) {
        // clear this screen and paint the background first.
        g.drawImage(GameScreen.getBackgroundImage(this.game), 0, 0, Graphics.TOP | Graphics.LEFT);


        // While paused only the background is drawn, and the banner does not advance.
        if (game.host.isPaused()) {
            return;
        }

        // keep the box moving until it leaves the right side of the screen.
        if (boxX < screenWidth) {
            // the step shrinks as the box nears the center of the screen.
            step = centerX;
            // step is |centerX - boxWidth/2 - boxX| / 6. For example, with centerX 88, boxWidth 83
            // and boxX -83, this is |88 - 41 + 83| / 6 = 21.
            step -= (boxWidth / 2);
            step -= boxX;
            step = Math.abs(step);
            step = step / 6;

            // set the minimum step size. if we didn't set this when the box is close to the
            // center then the step size could fall to zero.
            if (step < 1) {
                step = 1;
            }

            // update the location of the box.
            boxX += step;

            g.setFont(GameScreen.font);
            g.setColor(GameConstants.bannerColor);
            g.fillRect(boxX, boxY, boxWidth, boxHeight);
            // White is used for the outline drawn after the number.
            g.setColor(0x00FFFFFF);
            g.drawImage(title, boxX + 2, boxY + 2, Graphics.TOP | Graphics.LEFT);

            // place the number behind the headline, aligned to the bottom of the box.
            missionNumber.setPosition(boxX + 2 + title.getWidth() + 4, boxY + boxHeight - 2 - missionNumber.getHeight());
            missionNumber.paint(g);

            // drawRect covers width + 1 pixels, so this outline lies one pixel outside the filled
            // box on every side.
            g.drawRect(boxX - 1, boxY - 1, boxWidth + 1, boxHeight + 1);
        } else {
            try {
                // start the board and switch to the playing screen.
                GameScreen.getBoard(this.game).start(GameScreen.getCounter(this.game));
                // Setting the playing screen replaces this intro, so the start branch runs only
                // once.
                game.setDrawable(new TransitionScreen(game));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs a small pause between screen animations.
     */
    public final void update() {
        try {
            // A fixed 100 ms pause per frame sets the banner's speed.
            Thread.sleep(100);
        } catch (final Exception e) {
            // unable to sleep.
        }
    }
}
