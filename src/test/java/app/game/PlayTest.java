/*
 * Follows mission one from its banner through the tower row. The UFO comes round one step lower
 * from off the left edge, and only one laser shot flies at a time. A miss scores nothing, while a
 * hit scores 10, lowers the tower by one step and adds an explosion effect.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import app.sprite.NumberDisplay;
import app.sprite.Sprite;
import sprites.MovingPlatform;

public class PlayTest extends Emulator {

    @Test
    public void theUfoCrossesAndDropsAndAHitShrinksATowerAndScores() {
        startToTitle("src/main/jad/MissionMars.jad");
        key(LEFT_SOFT);
        GameScreen game = (GameScreen) field(main, "game");
        waitUntil("the mission banner", () -> field(game, "drawable") instanceof MissionIntro, 2000);
        MissionIntro intro = (MissionIntro) field(game, "drawable");
        assertEquals(1, ((NumberDisplay) field(intro, "missionNumber")).getValue());

        waitUntil("the tower row", () -> field(game, "drawable") instanceof TransitionScreen, 10000);
        assertEquals(10, towers(game).size());
        Sprite ufo = ufo(game);
        int y = ufo.getY();
        waitUntil("the UFO to come round one step lower", () -> ufo.getY() == y + GameConstants.stepHeight, 15000);
        // After the drop the UFO comes back in from the left, so its x is still negative.
        assertTrue(ufo.getX() < 0);

        // One shot at a time: a second key press leaves the shot in flight where it is.
        key(FIVE);
        Sprite laser = laser(game);
        int x = laser.getX();
        sleep(300);
        key(FIVE);
        // The x taken right after the first shot must be unchanged after the second press, 300 ms
        // later.
        assertEquals(x, laser.getX());
        waitUntil("the shot to end", () -> !laser.isVisible(), 15000);
        // The untargeted first shot hits nothing, so the score is still 0.
        assertEquals(0, GameScreen.getScoreView(game).getValue());

        MovingPlatform tower = hitTower(game);
        assertEquals(10, GameScreen.getScoreView(game).getValue());
        // getY stays the tower's top, while getCurrentY now reads one step lower.
        assertEquals(tower.getY() + GameConstants.stepHeight, tower.getCurrentY());
        Vector effects = (Vector) field(GameScreen.getBoard(game), "effects");
        waitUntil("the explosion", () -> effects.size() > 0, 1000);
    }
}
