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
		g.drawImage(image, getX(), getY(), 20);
	}

	/**
	 * lvl must be a MovingPlatform. Only the first tile column's width counts horizontally,
	 * measured from the platform's current top. Edges that merely touch do not collide.
	 */
	public final boolean collidesWith(TileMap lvl) {
		if (lvl.isVisible() && isVisible()) {
			int lvlx = lvl.getX();
			int lvlr = lvl.getX() + lvl.getTileWidth();
			int objx = x;
			int objr = x + getWidth();
			int flry = ((MovingPlatform) lvl).getCurrentY();
			int objb = y + getHeight();
			if (objb > flry && lvlr > objx && lvlx < objr) {
				return true;
			}
		}
		return false;
	}

}
