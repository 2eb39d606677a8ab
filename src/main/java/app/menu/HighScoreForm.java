/*
 * Builds a high-score page on each attach: a property text, resource string 32, one line per
 * stored entry, then Back and Play commands, before making the form current.
 */
package app.menu;

import app.game.MainScreen;
import app.lifecycle.ScreenListener;
import app.lifecycle.Screen2;
import storage.RecordLog;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HighScoreForm extends Form implements ScreenListener {

	public HighScoreForm(String title) {
		super(title);
	}

	public final void attach(Screen2 caller) {
		append(caller.getApp().getPropertyOr("UNITYHISCORE_LOCTEXT", ""));
		append("\n");
		append(((MainScreen) caller).getResources().getString(32));
		append("\n");
		RecordLog recordLog = new RecordLog("high_sc", 10);
		// Any failure while opening or reading the store is swallowed, so the page may show only
		// its header lines; the finally block still tries to close the store.
		try {
			recordLog.openStore();

			String[] entries = recordLog.getEntries();
			for (int i = 0; i < entries.length; i++) {
				StringItem item = new StringItem(null, entries[i] + "\n");
				append(item);
			}
		} catch (Exception e) {// Swallow
		} finally {
			try {
				recordLog.closeStore();
			} catch (Exception e) {
				// Swallow
			}
		}
		addCommand(((MainScreen) caller).backCommand);
		addCommand(((MainScreen) caller).playCommand);
		Display.getDisplay(caller.getApp()).setCurrent(this);
	}

	public final void detach() {
	}

}
