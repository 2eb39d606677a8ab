package sprites;

import app.sprite.Sprite;
import app.sprite.TileMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hazard extends Sprite {
	private final Image image;
	private boolean alive;

	public Hazard(Image img) {
		super(img.getWidth(), img.getHeight());
		image = img;
		alive = true;
	}
	
	public final void paint(Graphics g) {
		g.drawImage(image, getX(), getY(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * map must be a MovingPlatform. Only the first tile column's width counts horizontally,
	 * measured from the platform's current top. Edges that merely touch do not collide.
	 */
	public final boolean collidesWith(TileMap map) {
		if (map.isVisible() && isVisible()) {
			int mapLeft = map.getX();
			int mapRight = map.getX() + map.getTileWidth();
			int left = x;
			int right = x + getWidth();
			int mapTop = ((MovingPlatform) map).getCurrentY();
			int bottom = y + getHeight();
			if (bottom > mapTop && mapRight > left && mapLeft < right) {
				return true;
			}
		}
		return false;
	}

}
