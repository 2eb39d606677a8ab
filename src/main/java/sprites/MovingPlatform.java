package sprites;

import app.game.Battlefield;
import app.sprite.Sprite;
import app.sprite.TileMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MovingPlatform extends TileMap {
	private int baseTile, startTile, topTile, bottomTile, currentY, moveCount;
	private boolean active;
	private final Battlefield battlefield;

	public MovingPlatform(int cols, int rows, Image image, int tileWidth,
			int tileHeight, Battlefield battlefield, int tileBase) {
		super(cols, rows, image, tileWidth, tileHeight);
		setFrame(10);
		this.battlefield = battlefield;
		baseTile = tileBase;
		// The tile indices are offsets from tileBase: start is +1, top is +6, bottom is +11.
		topTile = baseTile + 6;
		bottomTile = baseTile + 11;
		startTile = baseTile + 1;
		active = true;
	}

	public final void paint(Graphics g) {
		super.paint(g);
		// Painting clears active and only onHit sets it again, so isActive means there has been a
		// hit since the last paint.
		active = false;
	}

	/**
	 * Row 0 gets the start tile and every other row gets the bottom tile. A one-row map gets only
	 * the start tile. Hits count from the top again.
	 */
	public final void reset() {
		moveCount = 0;
		currentY = y;
		setVisible(true);
		setTile(0, 0, startTile);
		if (getRows() != 1) {
			fillTiles(0, 1, 1, getRows() - 1, bottomTile);
		}
	}

	public final int getCurrentY() {
		return currentY;
	}

	public final void setPosition(int x, int y) {
		currentY = y;
		super.setPosition(x, y);
	}

	/**
	 * Each Hazard hit moves currentY down one tile and sets the row above to tile 0. When currentY
	 * reaches the map's bottom, the map is hidden. Any hit notifies the battlefield at the map's
	 * horizontal centre.
	 */
	public final void onHit(Sprite s) {
		if (s instanceof Hazard) {
			currentY += getTileHeight();
			moveCount++;
			if (currentY >= y + height) {
				setVisible(false);
			} else {
				setTile(0, moveCount, topTile);
			}
			setTile(0, moveCount - 1, 0);
		}
		battlefield.explode(x + getTileWidth() / 2, currentY);
		active = true;
	}

	public final boolean isActive() {
		return active;
	}

}
