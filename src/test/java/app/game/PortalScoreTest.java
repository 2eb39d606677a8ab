/*
 * Runs the portal score screen against a local HighScoreServer on the port of the app's
 * UNITYENTRYPOINT property. A submission while the server runs succeeds, and one after it stops
 * shows an error. A zero score offers no submission, and the local table keeps both submitted
 * scores either way.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import app.menu.LoadingCanvas;
import app.menu.ResultForm;
import portal.HighScoreServer;
import storage.RecordLog;

public class PortalScoreTest extends Emulator {

    /** Shows the portal score screen as the game-over screen does. */
    private static ResultForm scoreScreen(int points, String commands) {
        main.showScore(points);
        ResultForm form = await(ResultForm.class, 2000);
        assertEquals(commands, labels(form));
        return form;
    }

    /** Submits the score on the screen; gives the title and text of the two screens that follow. */
    private static List<String> submit() throws InterruptedException {
        List<String> shown = new ArrayList<>();
        Displayable form = current();
        // The watcher polls from before the command is fired, so a short-lived Sending screen is
        // still caught; it records each new Form it sees, up to two.
        Thread watcher = new Thread(() -> {
            Displayable seen = form;
            while (shown.size() < 2) {
                Displayable now = current();
                if (now != seen && now instanceof Form) {
                    shown.add(now.getTitle() + ": " + text((Form) now));
                    seen = now;
                }
                sleep(1);
            }
        });
        watcher.start();
        command("Yes");
        // The join gives up after 5 s even if fewer than two screens came, and the assertion then
        // shows which ones are missing.
        watcher.join(5000);
        return shown;
    }

    @Test
    public void aScoreIsKeptLocallyAndSubmittedOrTheFailureShown() throws Exception {
        startToTitle("src/main/jad/MissionMarsPortal.jad");
        HttpServer server = HighScoreServer.start(new URL(midlet.getAppProperty("UNITYENTRYPOINT")).getPort());

        ResultForm form = scoreScreen(70, "No,Yes");
        assertEquals("Score: 70\nSubmit your score to the high-score server?", text(form));
        assertEquals(Arrays.asList("Score: Sending...", "Score: Your score has been submitted."), submit());
        command("Back");
        await(LoadingCanvas.class, 2000);

        // stop(0) closes the server at once, so the next submission ends on the error screen.
        server.stop(0);
        scoreScreen(30, "No,Yes");
        assertEquals(Arrays.asList("Score: Sending...", "Error: Your score could not be submitted."), submit());
        command("Back");
        await(LoadingCanvas.class, 2000);

        assertEquals("Score: 0", text(scoreScreen(0, "Back,Play")));
        // Both 70 and 30 were stored under an empty name, although only one submission reached the
        // server, and the 0 was not stored; best first gives " - 70" then " - 30".
        RecordLog table = new RecordLog("high_sc", 10);
        table.openStore();
        assertEquals(" - 70, - 30", String.join(",", table.getEntries()));
        table.closeStore();
    }
}
