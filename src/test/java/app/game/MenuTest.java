/*
 * Walks the title menu in one sequence. It checks the five entries in order, then opens Help,
 * About, the exit prompt, Settings and High scores and returns from each. Finally it exits through
 * the prompt and restarts to show that the settings were saved. One emulator runs the whole
 * sequence, so each step starts from the screen the step before it left.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.lifecycle.AppMidlet;
import app.menu.GameCanvas;
import app.menu.HighScoreListForm;
import app.menu.LoadingCanvas;
import app.menu.MainMenu;

public class MenuTest extends Emulator {

    /**
     * Waits for the menu, selects the entry whose text matches and fires Select; fails if no entry
     * matches.
     */
    private static MainMenu select(String entry) {
        MainMenu menu = await(MainMenu.class, 2000);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getString(i).equals(entry)) {
                menu.setSelectedIndex(i, true);
                command("Select");
                return menu;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void eachMenuEntryLeadsWhereItSays() {
        startToTitle("src/main/jad/MissionMars.jad");
        key(RIGHT_SOFT);
        MainMenu menu = await(MainMenu.class, 2000);
        assertEquals("Menu", menu.getTitle());
        assertEquals("Exit,Settings,Help,High scores,About", String.join(",",
                menu.getString(0), menu.getString(1), menu.getString(2), menu.getString(3), menu.getString(4)));

        main.setListener(menu); // detached and attached again, the menu still works
        select("Help");
        assertTrue(text(await(Form.class, 2000)).startsWith("Stop the UFO"));
        command("Back");
        select("About");
        assertEquals("MissionMars version 1.0.0.", text(await(Form.class, 2000)));
        command("Back");

        select("Exit");
        assertEquals("Do you really want to exit?", text(await(Form.class, 2000)));
        command("No");
        await(MainMenu.class, 2000);

        select("Settings");
        ChoiceGroup choices = (ChoiceGroup) await(Form.class, 2000).get(0);
        assertEquals("Vibration", choices.getString(0));
        assertEquals("Sound", choices.getString(1));
        // Clearing index 0 turns vibration off and leaves sound, at index 1, as it was; Done
        // returns to the menu with both flags already set.
        choices.setSelectedIndex(0, false);
        command("Done");
        await(MainMenu.class, 2000);
        assertFalse(Settings.vibrationEnabled);
        assertTrue(Settings.soundEnabled);

        select("High scores");
        await(HighScoreListForm.class, 2000);
        // Play on the high-score list starts the game. RIGHT_SOFT in the game goes back to the
        // title screen, and RIGHT_SOFT there opens the menu again.
        command("Play");
        await(GameCanvas.class, 2000);
        key(RIGHT_SOFT);
        await(LoadingCanvas.class, 2000);
        key(RIGHT_SOFT);
        select("High scores");
        command("Back");
        await(MainMenu.class, 2000);
        // Two Backs unwind the screens: the first goes from High scores to the menu, the second
        // from the menu to the title. The sleep then checks that nothing switches away from the
        // title afterwards.
        command("Back");
        await(LoadingCanvas.class, 2000);
        sleep(300);
        assertTrue("still the title screen", current() instanceof LoadingCanvas);

        // Yes quits and saves the settings, which the next start reads back.
        key(RIGHT_SOFT);
        select("Exit");
        command("Yes");
        waitUntil("the exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof AppMidlet), 2000);
        // Vibration is switched back on in memory before the restart, so a false value read
        // afterwards can only come from the settings saved at exit.
        Settings.vibrationEnabled = true;
        restart();
        assertFalse(Settings.vibrationEnabled);
        assertTrue(Settings.soundEnabled);
    }
}
