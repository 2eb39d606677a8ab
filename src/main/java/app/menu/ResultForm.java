package app.menu;

import app.game.LevelScreen;
import app.game.MainScreen;
import app.lifecycle.ScreenListener;
import app.lifecycle.Screen2;
import highscore.HighScoreSubmitter;
import storage.RecordLog;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ResultForm extends Form implements ScreenListener, LevelScreen,
		Runnable, CommandListener {
		
	private MainScreen mainScreen;
	private int score;
	private final RecordLog recordLog;
	public Command submitCommand, closeCommand;
	private final String title;

	public ResultForm(String s) {
		super(s);
		title = s;
		setCommandListener(this);
		recordLog = new RecordLog("high_sc", 10);
	}

	public final void commandAction(Command command, Displayable displayable) {
		// Close and Back both return to the title screen.
		if (command == mainScreen.backCommand || command == closeCommand) {
			mainScreen.showTitle();
		} else if (command == submitCommand) {
			showMessage(title, mainScreen.getResources().getString(
					33));
			new Thread(this).start();
		} else if (command == mainScreen.playCommand) {
			mainScreen.resumeGame();
		}
	}

	public final void detach() {
	}

	/**
	 * Items and commands are appended on every attach. A positive score gets Submit and Close, and
	 * the score is stored locally with an empty name if shouldKeep accepts it. Otherwise the form
	 * gets Back and Play.
	 */
	public final void attach(Screen2 caller) {
		mainScreen = (MainScreen) caller;
		append(mainScreen.getResources().getString(30).concat(" " + score));

		if (score > 0) {
			append("\n");
			append(mainScreen.getResources().getString(34));
			submitCommand = new Command(mainScreen.getResources()
					.getString(8), Command.OK, 1);
			closeCommand = new Command(mainScreen.getResources().getString(
					9), Command.EXIT, 1);
			addCommand(submitCommand);
			addCommand(closeCommand);
			try {
				recordLog.openStore();
				if (recordLog.shouldKeep(score)) {
					recordLog.addEntry(score, "");
				}
			} catch (Exception e) {// Swallow
			} finally {
				try {
					recordLog.closeStore();
				} catch (Exception e) {
				}
			}
		} else {
			addCommand(mainScreen.backCommand);
			addCommand(mainScreen.playCommand);
		}
		// Runs before the form is shown, so it always happens before Submit can start run().
		HighScoreSubmitter.initialise(caller.getApp());
		Display.getDisplay(mainScreen.getApp()).setCurrent(this);
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void run() {
		try {
			// Waits 50 ms before submitting. An interruption is ignored.
			Thread.sleep(50);
		} catch (Exception e2) {
		}
		String title;
		String msg;
		try {
			// The score is sent with no name, which goes out as an empty string. A
			// negative result, including -1 on any failure, shows the error texts. Otherwise the
			// form's own title is shown with text 36.
			int result = HighScoreSubmitter.submitScore(score, null);
			if (result < 0) {
				title = mainScreen.getResources().getString(
						27);
				msg = mainScreen.getResources().getString(35);
			} else {
				title = this.title;
				msg = mainScreen.getResources().getString(
						36);
			}
			showMessage(title, msg);
		} catch (Exception e) {
		}
	}

	/**
	 * The dialog's commands go to mainScreen, not this form, so its Back is handled there.
	 */
	private final void showMessage(String title, String msg) {
		Form dialog = new Form(title);
		dialog.append(msg);
		dialog.addCommand(mainScreen.backCommand);
		dialog.setCommandListener(mainScreen);
		Display.getDisplay(mainScreen.getApp()).setCurrent(dialog);
	}
}
