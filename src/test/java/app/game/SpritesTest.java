/*
 * Checks collision and painting rules of single sprites built outside play. It covers the laser
 * against a tower, a NumberDisplay repainted with a new value, and the UFO against a tower. The
 * MIDlet is started only so the sprites have a board; no game is played.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.sprite.NumberDisplay;
import sprites.Hazard;
import sprites.MovingPlatform;
import sprites.Platform;

public class SpritesTest extends Emulator {

    private static Battlefield board;

    @BeforeClass
    public static void startTheGame() {
        start("src/main/jad/MissionMars.jad");
        board = GameScreen.getBoard((GameScreen) field(main, "game"));
    }

    /** A two-row tower of 7x10 tiles standing at x 50, top 150. */
    private static MovingPlatform tower() {
        // The 35x30 image matches five tiles of 7 across and two tiles of 10 down.
        MovingPlatform tower = new MovingPlatform(5, 2, Image.createImage(35, 30), 7, 10, board, 0);
        tower.setPosition(50, 150);
        tower.reset();
        return tower;
    }

    @Test
    public void theLaserHitsATowerOnlyWhereTheyOverlapBelowItsTop() {
        MovingPlatform tower = tower();
        Hazard laser = new Hazard(Image.createImage(2, 8));

        // Worked example: the 2x8 laser at x 48 covers x 48 and 49 and ends where the tower
        // starts, at 50. At x 49 it covers 49 and 50, and from y 143 it reaches row 150, so that
        // is the first position that hits.
        laser.setPosition(48, 143);
        assertFalse("edges that touch", laser.collidesWith(tower));
        // At x 57 the laser covers 57 and 58, past the first 7-pixel column, 50 to 56; at y 142
        // its last row is 149, one above the top.
        laser.setPosition(57, 143);
        assertFalse("right of the first column", laser.collidesWith(tower));
        laser.setPosition(56, 142);
        assertFalse("above the top", laser.collidesWith(tower));
        laser.setPosition(49, 143);
        assertTrue(laser.collidesWith(tower));

        tower.onHit(laser);
        // A hit lowers the current top by one tile, from 150 to 160, so the same laser position no
        // longer reaches the tower.
        assertEquals(160, tower.getCurrentY());
        assertFalse("the top went down a step", laser.collidesWith(tower));
        assertTrue(tower.isVisible());
        tower.onHit(laser);
        assertFalse("the last row is gone", tower.isVisible());
        laser.setPosition(49, 170);
        assertFalse(laser.collidesWith(tower));

        tower.reset();
        tower.onHit(laser);
        assertEquals("a reset tower is hit from the top again", 160, tower.getCurrentY());
        assertTrue(tower.isVisible());
    }

    @Test
    public void aNewNumberOfTheSameLengthHidesTheOldDigits() {
        int[] strip = new int[10]; // digits 0 to 9, one pixel each: 1 black, the others transparent
        strip[1] = 0xFF000000;
        NumberDisplay number = new NumberDisplay(Image.createRGBImage(strip, 10, 1, true), 1, 1);
        number.setValue(1);
        number.setValue(2);

        Image shown = Image.createImage(1, 1);
        number.paint(shown.getGraphics());
        int[] pixel = new int[1];
        shown.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        // A new mutable image is white, and digit 2 is transparent in the strip, so the pixel
        // stays white only if the earlier 1 was not painted under the 2.
        assertEquals("no 1 under the 2", 0xFFFFFFFF, pixel[0]);
    }

    @Test
    public void theUfoCrashesOnceItsMiddleThirdReachesATowerBelowItsTop() {
        MovingPlatform tower = tower();
        Platform ufo = new Platform(Image.createImage(30, 12), board);
        ufo.setVisible(true);

        // The 30x12 UFO at y 138 ends at 149, above the top; at y 139 it reaches row 150. At x 30
        // it collides and at x 29 it does not, so for this tower x 30 is the leftmost position
        // that hits.
        ufo.setPosition(30, 138);
        assertFalse("above the top", ufo.collidesWith(tower));
        ufo.setPosition(30, 139);
        assertTrue(ufo.collidesWith(tower));
        ufo.setPosition(29, 139);
        assertFalse("the middle third short of the tower", ufo.collidesWith(tower));

        tower.onHit(ufo);
        assertEquals("a crash leaves the tower as it was", 150, tower.getCurrentY());
        // Once hidden, the UFO no longer collides, even at the position that hit before.
        ufo.setVisible(false);
        ufo.setPosition(30, 139);
        assertFalse(ufo.collidesWith(tower));
    }
}
