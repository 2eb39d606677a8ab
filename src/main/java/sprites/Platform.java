package sprites;

import app.game.Battlefield;
import app.sprite.Sprite;
import app.sprite.TileMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Platform extends Sprite {
	private final Image image;
	protected int hitLeft, hitTop, hitWidth, imageHeight;
	private final Battlefield battlefield;

	public Platform(Image img, Battlefield battlefield) {
		super(img.getWidth(), img.getHeight());
		this.battlefield = battlefield;
		image = img;
		// The hit box is the middle third of the image width. For example, a 30-pixel image gives
		// hitLeft 10 and hitWidth 10.
		hitLeft = img.getWidth() / 3;
		hitTop = 0;
		hitWidth = img.getWidth() - hitLeft * 2;
		imageHeight = img.getHeight();
		setVisible(false);
	}

	public final void paint(Graphics g) {
		g.drawImage(image, getX(), getY(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * map must be a MovingPlatform, or the cast throws. This returns true when both are visible,
	 * the hit box's right edge reaches the map's left edge, and the image bottom is below the
	 * platform's current top.
	 */
	public final boolean collidesWith(TileMap map) {
		if (map.isVisible() && isVisible()) {
			int mapLeft = map.getX();
			int hitRight = x + hitLeft + hitWidth;
			int bottom = y + imageHeight;
			if (hitRight >= mapLeft
					&& bottom > ((MovingPlatform) map).getCurrentY()) {
				return true;
			}
		}
		return false;
	}

}
