/*
 * Runs the splash timeout, showing the title unless detach cleared the timer.
 */
package app.menu;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

	private final SplashCanvas canvas;

	TimeoutTask(SplashCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		if (SplashCanvas.getTimer(canvas) != null) {
			SplashCanvas.onTimeout(canvas);
		}
	}
}
