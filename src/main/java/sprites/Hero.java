/*
 * Animation with frame order 2, 1, 0; each onFrame advances a frame, or hides it once getCurrent
 * returns 2.
 */
package sprites;

import app.sprite.Animation;

import javax.microedition.lcdui.Image;

public class Hero extends Animation {

	public final void onFrame(int seq) {
		if (getCurrent() == 2) {
			setVisible(false);
		} else {
			nextFrame();
		}
	}

	public Hero(Image image, int width, int height) {
		super(image, width, height);
		int[] order = { 2, 1, 0 };
		setOrder(order);
		setVisible(true);
	}

}
