package app.menu;

import com.nokia.mid.ui.FullCanvas;

import app.game.GameConstants;
import app.game.GameScreen;
import app.game.MainScreen;
import app.lifecycle.ScreenBase;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {

	private Image[] continueImages = new Image[2];
	private Image[] backImages = new Image[2];

	public GameScreen controller;

	// States: -1: normal, 0: paused, 1: continue pressed, 2: back pressed
	private int buttonState = -1;
	private int buttonY;
	// SOFTKEY2 went down on this canvas, not on the form that chose Play and showed it.
	private boolean softKey2Down;

	public GameCanvas(MainScreen host) {
	}

	/**
	 * SOFTKEY1 pauses a running game, or marks Continue pressed if the game is already paused.
	 * SOFTKEY2 counts only in state 0. Other keys reach the game only while it is not paused.
	 */
	protected final void keyPressed(int keyCode) {
		softKey2Down = keyCode == FullCanvas.KEY_SOFTKEY2;
		if (keyCode == FullCanvas.KEY_SOFTKEY1) {
			if (controller.host.isPaused()) {
				buttonState = 1;
			} else {
				controller.host.pause();
				buttonState = 0;
			}
		} else if (keyCode == FullCanvas.KEY_SOFTKEY2 && buttonState == 0) {
			buttonState = 2;
		} else if (keyCode != FullCanvas.KEY_SOFTKEY2 && !controller.host.isPaused()) {
			controller.handleKey(keyCode);
		}
	}

	/**
	 * The release after the pausing press finds state 0 and does not resume. Only a release after
	 * Continue was marked resumes. A SOFTKEY2 release whose press reached this canvas returns any
	 * pressed state to 0 and any other state to -1.
	 */
	protected final void keyReleased(int keyCode) {
		if (keyCode == FullCanvas.KEY_SOFTKEY1) {
			if (controller.host.isPaused() && buttonState != 0) {
				controller.host.resume();
				buttonState = -1;
			}
		} else if (keyCode == FullCanvas.KEY_SOFTKEY2 && softKey2Down) {
			softKey2Down = false;
			controller.showTitle();
			if (buttonState > 0) {
				buttonState = 0;
			} else {
				buttonState = -1;
			}
		}
	}

	/**
	 * The game is drawn first so the buttons overlay it. Index 1 of each image array is the
	 * pressed look.
	 */
	protected final void paint(Graphics g) {
		controller.paint(g);
		switch (buttonState) {
		case 0: // paused
			g.drawImage(continueImages[0], GameConstants.SIDE_MARGIN, buttonY,
					Graphics.LEFT | Graphics.TOP);
			g
					.drawImage(
							backImages[0],
							getWidth() - backImages[0].getWidth()
									- GameConstants.SIDE_MARGIN, buttonY,
							Graphics.LEFT | Graphics.TOP);
			break;
		case 1: // continue pressed
			g.drawImage(continueImages[1], GameConstants.SIDE_MARGIN, buttonY,
					Graphics.LEFT | Graphics.TOP);
			g
					.drawImage(
							backImages[0],
							getWidth() - backImages[0].getWidth()
									- GameConstants.SIDE_MARGIN, buttonY,
							Graphics.LEFT | Graphics.TOP);
			break;
		case 2: // back pressed
			g
					.drawImage(
							backImages[1],
							getWidth() - backImages[1].getWidth()
									- GameConstants.SIDE_MARGIN, buttonY,
							Graphics.LEFT | Graphics.TOP);
			g.drawImage(continueImages[0], GameConstants.SIDE_MARGIN, buttonY,
					Graphics.LEFT | Graphics.TOP);
			break;

		default: // Normal, nothing to do
		}
	}

	/**
	 * Returning to a paused game that has not stopped shows the paused buttons again.
	 */
	protected final void showNotify() {
		if (!controller.isStopped() && controller.host.isPaused()) {
			buttonState = 0;
		}
	}

	/**
	 * Hiding the canvas pauses the game unless it has already stopped.
	 */
	protected final void hideNotify() {
		if (!controller.isStopped()) {
			controller.host.pause();
		}
	}

	/**
	 * If an image fails to load, it stays null. Paint draws these images whenever buttonState is
	 * not -1.
	 */
	public final void attach(ScreenBase controller) {
		this.controller = (GameScreen) controller;
		try {
			continueImages[0] = this.controller.host.getResources().getImage(
					"continue_on", false);
			continueImages[1] = this.controller.host.getResources().getImage(
					"continue_off", false);
			backImages[0] = this.controller.host.getResources().getImage(
					"back_on", false);
			backImages[1] = this.controller.host.getResources().getImage(
					"back_off", false);
			// Both buttons share one row above the bottom margin, placed by the continue image
			// height.
			buttonY = getHeight()
					- continueImages[0].getHeight() - GameConstants.BOTTOM_MARGIN;
		} catch (Exception e) {// Swallow
		}
	}

}
