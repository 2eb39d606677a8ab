package app.menu;

import com.nokia.mid.ui.FullCanvas;

import app.game.GameConstants;
import app.game.MainScreen;
import app.lifecycle.ScreenListener;
import app.lifecycle.Screen2;
import loader.AssetLoader;
import loader.ProgressListener;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingCanvas extends FullCanvas implements ScreenListener,
		ProgressListener {
	private Image splashImage, startImage, menuImage;
	private Image[] continueImages;
	private int buttonY;
	private MainScreen mainScreen;
	private byte buttonState;
	private AssetLoader loader;
	private boolean ready = false;

	public final void attach(Screen2 caller) {
		// Keys are ignored until attach completes and sets ready again.
		ready = false;
		mainScreen = (MainScreen) caller;
		buttonState = -1;
		try {
			splashImage = mainScreen.getResources().getImage("splash", false);
			menuImage = mainScreen.getResources().getImage("menu_off", false);
			// A paused game gets the Continue button, state 2. Otherwise the state stays -1 and no
			// button is drawn until a key is pressed.
			if (caller.isPaused()) {
				continueImages = new Image[2];
				continueImages[0] = mainScreen.getResources().getImage(
						"continue_on", false);
				continueImages[1] = mainScreen.getResources().getImage(
						"continue_off", false);
				buttonState = 2;
			} else {
				startImage = mainScreen.getResources().getImage("start_off",
						false);
			}
			// buttonY is taken from the menu image height. If loading failed, it stays at its last
			// value.
			buttonY = getHeight() - menuImage.getHeight()
					- GameConstants.BOTTOM_MARGIN;
		} catch (Exception e) {// Swallow
		}
		Display.getDisplay(mainScreen.getApp()).setCurrent(this);
		// Assets are loaded only until assetsLoaded is set. loadAssets sets it when it finishes,
		// and that also enables the keys.
		if (!mainScreen.assetsLoaded) {
			loader = new AssetLoader(this);
			loader.setCount(mainScreen.imageNames.length);
			loader.start();
		}
		ready = true;
	}

	public final void detach() {
		loader = null;
		splashImage = null;
		System.gc();
	}

	protected final void paint(Graphics g) {
		// Splash
		if (splashImage != null) {
			g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		// Progress
		if (loader != null && !loader.isDone()) {
			g.setColor(255, 0, 0);
			g.drawRect(5, buttonY - 12, getWidth() - 10, 7);
			// Multiplies before dividing to keep integer precision. For example, a width of 176
			// with 5 of 10 loaded gives 162 * 5 / 10 = 81.
			int width = (getWidth() - 14) * loader.getLoaded()
					/ loader.getTotal();
			g.fillRect(7, buttonY - 10, width, 4);
		}
		// Menu items
		switch (buttonState) {
		case 0: // start
			g.drawImage(startImage, GameConstants.SIDE_MARGIN, buttonY,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 1: // menu
			g
					.drawImage(
							menuImage,
							getWidth() - menuImage.getWidth()
									- GameConstants.SIDE_MARGIN, buttonY,
							Graphics.LEFT | Graphics.TOP);
			break;
		case 2: // continue, normal state
			g.drawImage(continueImages[0], GameConstants.SIDE_MARGIN, buttonY,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 3: // continue, pressed state
			g.drawImage(continueImages[1], GameConstants.SIDE_MARGIN, buttonY,
					Graphics.LEFT | Graphics.TOP);
			break;
		}
	}

	public final void refresh() {
		repaint();
	}

	public final void loadAssets() {
		try {
			// Starts at index 1, so the asset at index 0 is not preloaded here.
			for (int i = 1; i < mainScreen.imageNames.length; i++) {
				mainScreen.getResources().getImage(mainScreen.imageNames[i],
						false);
				loader.advance();
				Thread.sleep(50);
			}
		} catch (Exception e) { // Swallow
		}
		// Set even if a preload throws, so the keys always become active once loading ends.
		mainScreen.assetsLoaded = true;
		repaint();
	}

	/**
	 * Pressing SOFTKEY1 or SOFTKEY3 marks Continue or Start. SOFTKEY2 marks Menu. Only the button
	 * area is repainted, and serviceRepaints shows it before the key is released.
	 */
	protected final void keyPressed(int keyCode) {
		if (mainScreen.assetsLoaded && ready) {
			if (keyCode == FullCanvas.KEY_SOFTKEY3 || keyCode == FullCanvas.KEY_SOFTKEY1) {
				if (buttonState == 2) { // continue
					buttonState = 3; // continue pressed
				} else { // start
					buttonState = 0;
				}
				repaint(0, buttonY, getWidth(), getHeight()
						- buttonY);
			} else if(keyCode == FullCanvas.KEY_SOFTKEY2) { // menu
				buttonState = 1;
				repaint(getWidth() - menuImage.getWidth()
						- GameConstants.SIDE_MARGIN, buttonY, menuImage
						.getWidth()
						+ GameConstants.SIDE_MARGIN, getHeight() - buttonY);
			}
			serviceRepaints();
		}
	}

	/**
	 * The action happens on release of the button that the press marked: start and continue both
	 * call resumeGame, and SOFTKEY2 opens the menu. A release whose press reached another screen,
	 * such as the soft key that chose Back on a form, marks nothing and does nothing.
	 */
	protected final void keyReleased(int keyCode) {
		if (mainScreen.assetsLoaded && ready) {
			if ((keyCode == FullCanvas.KEY_SOFTKEY3 || keyCode == FullCanvas.KEY_SOFTKEY1)
					&& (buttonState == 0 || buttonState == 3)) {
				mainScreen.resumeGame();
			} else if (keyCode == FullCanvas.KEY_SOFTKEY2 && buttonState == 1) { // menu
				mainScreen.showMenu();
			}
		}
	}

}
