/*
 * Checks the local high-score table in two ways. Through the running game's score screens, a
 * qualifying score asks for a name, saves it and lists the table best first. Directly, a RecordLog
 * is opened under its own store name. The game is started once for the class, so both tests share
 * one emulator.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import app.menu.HighScoreListForm;
import app.menu.NameEntryForm;
import storage.RecordLog;

public class HighScoresTest extends Emulator {

    @BeforeClass
    public static void startTheGame() {
        startToTitle("src/main/jad/MissionMars.jad");
    }

    /** Shows the score screen as the game-over screen does, and gives its name field, if any. */
    private static TextField scoreScreen(int points) {
        // The form tells which kind of score this is: a qualifying score gets the title "New high
        // score" and a name field, any other score gets "Score" and the method returns null.
        main.showScore(points);
        NameEntryForm form = await(NameEntryForm.class, 2000);
        assertTrue(text(form).startsWith("Score: " + points));
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField) {
                assertEquals("New high score", form.getTitle());
                return (TextField) form.get(i);
            }
        }
        assertEquals("Score", form.getTitle());
        return null;
    }

    @Test
    public void aTopTenScoreIsSavedUnderTheLastNameAndListedBestFirst() {
        TextField name = scoreScreen(120);
        // A fresh store has no last name, so the field starts empty; the second qualifying score
        // then finds ACE already filled in.
        assertEquals("", name.getString());
        name.setString("ACE");
        command("Save");
        assertEquals("ACE - 120\n", text(await(HighScoreListForm.class, 2000)));

        name = scoreScreen(300);
        assertEquals("ACE", name.getString());
        name.setString("BOB");
        command("Save");
        assertEquals("BOB - 300\nACE - 120\n", text(await(HighScoreListForm.class, 2000)));

        // Zero points does not qualify, so there is no name field, and the form offers Back and
        // Play instead of Save.
        assertEquals(null, scoreScreen(0));
        assertEquals("Back,Play", labels(current()));

        // The name is kept across a restart.
        main.quit();
        restart();
        await(app.menu.LoadingCanvas.class, 6000);
        assertEquals("BOB", scoreScreen(50).getString());
    }

    @Test
    public void aFullTableKeepsTheTenBestAndDropsTheLowest() throws Exception {
        // The store name "rules" keeps these entries apart from the game's own table.
        RecordLog log = new RecordLog("rules", 10);
        log.openStore();
        for (int value = 10; value <= 100; value += 10) {
            assertTrue(log.shouldKeep(value));
            log.addEntry(value, "p");
        }
        assertFalse(log.shouldKeep(5));
        // A value equal to the lowest kept entry, 10, still qualifies, while 5, which falls below
        // it, does not.
        assertTrue(log.shouldKeep(10));
        // Worked example: the full table runs from 100 down to 10. Adding 55 sorts it best first
        // to 100, 90, 80, 70, 60, 55, 50, 40, 30, 20 and drops 10, so 55 sits at index 5 and 20 is
        // last.
        log.addEntry(55, "q");
        String[] entries = log.getEntries();
        assertEquals(10, entries.length);
        assertEquals("p - 100", entries[0]);
        assertEquals("q - 55", entries[5]);
        assertEquals("p - 20", entries[9]);
        log.closeStore();
    }
}
