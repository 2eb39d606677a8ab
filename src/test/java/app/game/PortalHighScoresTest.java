/*
 * With the portal JAD, records scores of 70 and 120 by declining to submit them. It then opens
 * High scores from the menu and checks the header lines, followed by the local scores best first,
 * 120 before 70, with empty names.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.menu.HighScoreForm;
import app.menu.LoadingCanvas;
import app.menu.MainMenu;
import app.menu.ResultForm;

public class PortalHighScoresTest extends Emulator {

    @Test
    public void theMenuShowsTheHeaderLinesThenTheLocalTableBestFirst() {
        startToTitle("src/main/jad/MissionMarsPortal.jad");
        for (int points : new int[] {70, 120}) {
            main.showScore(points);
            await(ResultForm.class, 2000);
            command("No");
            await(LoadingCanvas.class, 2000);
        }
        key(RIGHT_SOFT);
        MainMenu menu = await(MainMenu.class, 2000);
        // Index 3 is the High scores entry, the fourth in the order that MenuTest checks.
        menu.setSelectedIndex(3, true);
        command("Select");
        HighScoreForm list = await(HighScoreForm.class, 2000);
        assertEquals("High scores", list.getTitle());
        assertEquals("Top scores on the portal\nYour high scores on this phone:\n - 120\n - 70\n", text(list));
    }
}
