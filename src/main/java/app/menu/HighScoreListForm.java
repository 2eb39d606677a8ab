/*
 * Lists the stored high-score entries, read once in the constructor, so each later attach only
 * makes this same form current and shows no entry saved after construction.
 */
package app.menu;

import app.lifecycle.ScreenListener;
import app.lifecycle.Screen2;
import storage.RecordLog;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HighScoreListForm extends Form implements ScreenListener {

	public HighScoreListForm(String title) {
		super(title);
		RecordLog recordLog = new RecordLog("high_sc", 10);
		try {
			recordLog.openStore();
			String[] entries = recordLog.getEntries();
			// With no entries, an empty string is appended instead of any item.
			if (entries.length == 0) {
				append("");
			} else {
				for (int i = 0; i < entries.length; i++) {
					StringItem item = new StringItem(null, entries[i] + "\n");
					append(item);
				}
			}
		} catch (Exception e) {// Swallow
		} finally {
			// The close runs even when opening failed, and its own failure is swallowed.
			try {
				recordLog.closeStore();
			} catch (Exception e) {
				// Swallow
			}
		}
	}

	public final void attach(Screen2 caller) {
		Display.getDisplay(caller.getApp()).setCurrent(this);
	}

	public final void detach() {
	}

}
