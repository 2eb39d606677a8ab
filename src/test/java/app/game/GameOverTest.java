/*
 * Plays one game until the UFO crashes and checks the game-over path. The UFO disappears, the
 * game-over drawable gets an overlay, and a zero score brings up a plain score form with no name
 * field. That form's Play command starts a new mission.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import app.menu.GameCanvas;
import app.menu.NameEntryForm;
import app.sprite.Sprite;

public class GameOverTest extends Emulator {

    @Test
    public void theUfoTouchingATowerCrashesAndEndsTheGame() {
        startToTitle("src/main/jad/MissionMars.jad");
        GameScreen game = play();

        // To keep the test short: paused, the UFO is brought down to the towers' height.
        key(LEFT_SOFT);
        Sprite ufo = ufo(game);
        // The UFO is moved while the game is paused, so no frame moves it again before the second
        // LEFT_SOFT resumes play.
        ufo.setPosition(ufo.getX(), game.canvas.getHeight() - 20);
        key(LEFT_SOFT);

        waitUntil("the crash", () -> field(game, "drawable") instanceof GameOverScreen, 10000);
        assertFalse(ufo.isVisible());
        assertNotNull(field(field(game, "drawable"), "overlay"));

        NameEntryForm score = await(NameEntryForm.class, 5000);
        assertEquals("Score", score.getTitle());
        assertEquals("Score: 0", text(score));
        // A score of zero does not qualify for the table, so the form must hold no TextField for a
        // name.
        for (int i = 0; i < score.size(); i++) {
            assertFalse(score.get(i) instanceof TextField);
        }
        assertEquals("Back,Play", labels(score));
        command("Play");
        waitUntil("a new game", () -> field(game, "drawable") instanceof MissionIntro, 2000);
        // After the new mission starts, the canvas must still be current 300 ms later, so a late
        // switch to another screen would fail here.
        sleep(300);
        assertTrue("still playing", current() instanceof GameCanvas);
    }
}
