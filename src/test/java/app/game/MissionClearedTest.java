/*
 * Cuts mission one down to a single tower and shoots it away. It then checks the landing, the
 * bonus added on top of the hit points, and the start of mission two with a full row.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import app.sprite.NumberDisplay;
import app.sprite.Sprite;

public class MissionClearedTest extends Emulator {

    @Test
    public void clearingTheLastTowerLandsTheUfoForABonusAndStartsMissionTwo() {
        startToTitle("src/main/jad/MissionMars.jad");
        GameScreen game = play();
        Battlefield board = GameScreen.getBoard(game);

        // To keep the test short: paused, the row is cut to one tower and the UFO brought lower.
        key(LEFT_SOFT);
        Vector towers = towers(game);
        // setSize truncates the board's own vector in place, so the game itself now sees only one
        // tower.
        towers.setSize(1);
        Sprite ufo = ufo(game);
        ufo.setPosition(ufo.getX(), 140);
        key(LEFT_SOFT);

        int hits = 0;
        // Loops because one hit may lower a tower without removing it; each call to hitTower
        // scores exactly one hit.
        while (towers.size() > 0) {
            hitTower(game);
            hits++;
        }
        waitUntil("the landing", () -> (Boolean) field(board, "ufoLanded"), 30000);
        assertTrue(ufo.getY() + ufo.getHeight() + 4 >= game.canvas.getHeight() - 5);
        int score = GameScreen.getScoreView(game).getValue();
        assertEquals("the score over the UFO", score, ((NumberDisplay) field(board, "score")).getValue());
        // Each hit scores 10, as PlayTest shows, so whatever exceeds hits times 10 is the landing
        // bonus; for example, 2 hits and a score of 70 leave a bonus of 50.
        int bonus = score - hits * 10;
        assertTrue(bonus > 0 && bonus % 10 == 0);

        waitUntil("mission 2", () -> field(game, "drawable") instanceof MissionIntro, 5000);
        assertEquals(2, GameScreen.getLevelView(game).getValue());
        waitUntil("the new tower row", () -> field(game, "drawable") instanceof TransitionScreen, 10000);
        assertEquals(10, towers.size());
    }
}
