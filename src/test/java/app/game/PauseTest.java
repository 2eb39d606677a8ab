/*
 * Checks that LEFT_SOFT toggles pause, that the UFO stands still while paused, and that it moves
 * again afterwards. Leaving for the title screen and choosing Continue must bring back the same
 * game, still paused, with its score, level and standing towers.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.menu.GameCanvas;
import app.menu.LoadingCanvas;
import app.sprite.Sprite;

public class PauseTest extends Emulator {

    @Test
    public void leftSoftPausesAndContinuesAndTheTitleScreenResumesTheSameGame() {
        startToTitle("src/main/jad/MissionMars.jad");
        GameScreen game = play();
        // One hit first gives the game a score of 10 and fewer standing towers, which are compared
        // again after resuming.
        hitTower(game);
        int standing = towers(game).size();
        GameCanvas canvas = (GameCanvas) current();
        Sprite ufo = ufo(game);

        key(LEFT_SOFT);
        assertTrue(main.isPaused());
        assertEquals(0, field(canvas, "buttonState"));
        int x = ufo.getX();
        // Half a second covers many frames, so an unchanged x shows that no frame moved the UFO.
        sleep(500);
        assertEquals(x, ufo.getX());

        key(LEFT_SOFT);
        assertFalse(main.isPaused());
        sleep(500);
        assertNotEquals(x, ufo.getX());

        // The game is paused first, then RIGHT_SOFT leaves for the title screen.
        key(LEFT_SOFT);
        key(RIGHT_SOFT);
        LoadingCanvas title = await(LoadingCanvas.class, 2000);
        assertEquals((byte) 2, field(title, "buttonState"));

        // Continue brings back the same game, still paused, with its score and towers.
        key(LEFT_SOFT);
        await(GameCanvas.class, 2000);
        assertTrue(main.isPaused());
        assertEquals(0, field(canvas, "buttonState"));
        assertEquals(10, GameScreen.getScoreView(game).getValue());
        assertEquals(1, GameScreen.getLevelView(game).getValue());
        assertEquals(standing, towers(game).size());
        key(LEFT_SOFT);
        assertFalse(main.isPaused());
        x = ufo.getX();
        sleep(500);
        assertNotEquals(x, ufo.getX());
    }
}
