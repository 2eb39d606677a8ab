package app.menu;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import app.game.MainScreen;
import app.lifecycle.ScreenListener;
import app.lifecycle.Screen2;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas implements ScreenListener {

	private Image preloader;
	private MainScreen mainScreen;
	private Timer timer;

	/**
	 * Any earlier timer is cancelled first, so only one timeout is ever pending.
	 */
	public final void attach(Screen2 caller) {
		mainScreen = (MainScreen) caller;
		try {
			preloader = mainScreen.getResources().getImage("preloader", false);
		} catch (Exception e) {
			// Swallow
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimeoutTask task = new TimeoutTask(this);
		// Whichever comes first, a key press or the 3 s timeout, reaches cancel() and shows the
		// title screen.
		timer.schedule(task, 3000);// 3s
		Display.getDisplay(mainScreen.getApp()).setCurrent(this);

	}

	public final void keyPressed(int keyCode) {
		cancel();
	}

	/**
	 * Runs on the timer thread after a timeout. mainScreen is null after detach, and then nothing
	 * is shown.
	 */
	private void cancel() {
		Timer timer = this.timer;
		MainScreen mainScreen = this.mainScreen;
		if (timer != null) {
			timer.cancel();
		}
		if (mainScreen != null) {
			mainScreen.showTitle();
		}
	}

	/**
	 * The timer is cancelled, and clearing it makes an already running TimeoutTask do nothing.
	 */
	public final void detach() {
		if (timer != null) {
			timer.cancel();
		}
		preloader = null;
		mainScreen = null;
		timer = null;
		System.gc();
	}

	protected final void paint(Graphics g) {
		if (preloader != null) {
			g.drawImage(preloader, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
	}

	static final Timer getTimer(SplashCanvas canvas) {
		return canvas.timer;
	}

	static final void onTimeout(SplashCanvas canvas) {
		canvas.cancel();
	}

}
