/*
 * Shows the score and, when the record log accepts it, a name field and a Save command. Content is
 * built only on the first attach, so setScore must come before it. Save writes the entry at most
 * once and then shows the list. Back returns to the title and Play resumes the game.
 */
package app.menu;

import app.game.LevelScreen;
import app.game.MainScreen;
import app.game.Settings;
import app.lifecycle.ScreenListener;
import app.lifecycle.Screen2;
import storage.RecordLog;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameEntryForm extends Form implements CommandListener,
		ScreenListener, LevelScreen {

	private MainScreen mainScreen;
	private int score;
	private boolean saved;
	/**
	 * Shared by attach and commandAction, and opened and closed around each use.
	 */
	private final RecordLog recordLog;
	private Command saveCommand;
	private TextField nameField;
	public boolean initialised;

	public NameEntryForm(String s) {
		super(s);
		setCommandListener(this);
		recordLog = new RecordLog("high_sc", 10);
	}

	public final void detach() {
	}

	public final void attach(Screen2 caller) {
		mainScreen = (MainScreen) caller;
		// initialised is set even when building throws, so a later attach never retries and keeps
		// the first score.
		if (!initialised) {
			addCommand(mainScreen.backCommand);
			addCommand(mainScreen.playCommand);
			try {
				append(mainScreen.getResources().getString(30).concat(" "
						+ score));

				// With a score of 0 or less, only the score line is shown. The name field and Save
				// appear only when shouldKeep accepts the score.
				if (score > 0) {
					recordLog.openStore();
					if (recordLog.shouldKeep(score)) {
						setTitle(mainScreen.getResources().getString(
								25));
						append("\n");
						append(mainScreen.getResources().getString(
								31));
						append("\n");
						append(mainScreen.getResources().getString(
								29));
						// The field starts with the last saved player name and accepts up to 10
						// characters.
						nameField = new TextField(null, Settings.playerName,
								10, TextField.ANY);
						append(nameField);
						saveCommand = new Command(mainScreen.getResources()
								.getString(12), Command.OK, 1);
						addCommand(saveCommand);
					}
					recordLog.closeStore();
				}
			} catch (Exception e) {
				// Swallow;
			}
			initialised = true;
		}
		Display.getDisplay(mainScreen.getApp()).setCurrent(this);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == saveCommand) {
			// A repeated Save skips the store write but still moves on to the list.
			if (!saved) {
				saved = true;
				try {
					recordLog.openStore();
					recordLog.addEntry(score, nameField.getString());
				} catch (Exception e) {
					// Swallow
				} finally {
					try {
						recordLog.closeStore();
					} catch (Exception e2) {
						// Swallow
					}
				}
				// A non-null name becomes the default for the next name field.
				if (nameField.getString() != null) {
					Settings.playerName = nameField.getString();
				}
			}
			mainScreen.showList(false);
		} else if (command == mainScreen.backCommand) {
			mainScreen.showTitle();
		} else if (command == mainScreen.playCommand) {
			mainScreen.resumeGame();
		}
	}

	public final void setScore(int score) {
		this.score = score;
	}

}
