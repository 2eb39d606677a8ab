/*
 * Sprite that paints a grid of cells, each holding a tile index into a sheet image cut into equal
 * tiles. Index 0 means empty and is skipped, and positive indices select sheet tiles numbered row
 * by row from 1. The constructor sizes the sprite to cols*tileWidth by rows*tileHeight and builds
 * the tile offsets through init. setTile and fillTiles check bounds before writing, and paint
 * draws every non-empty cell clipped to its own rectangle.
 */
package app.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap
extends Sprite
{
    private int cols;
    private int rows;

    private int[] altTiles;
    private int altCount;
    private int tileWidth;
    private int tileHeight;
    protected int tileX[];
    protected int tileY[];
    
    protected final int[][] tiles;
    protected Image sheet;
    private int tileCount;

    public TileMap(int cols, int rows, Image image, int tileWidth, int tileHeight)
    {
    	// An invalid count or tile size becomes a size of -1, so the Sprite constructor throws
    	// IllegalArgumentException before the modulo below could divide by zero.
    	super(cols >= 1 && tileWidth >= 1 ? cols*tileWidth : -1, 
              rows >= 1 && tileHeight >= 1 ? rows*tileHeight : -1);
        
        if(image.getWidth() % tileWidth != 0 || 
        	image.getHeight() % tileHeight != 0)
        {
            throw new IllegalArgumentException();
        }
        
        this.cols = cols;
        this.rows = rows;
        
        // Indexed [row][col]; every cell starts at 0, so a new map paints nothing.
        tiles = new int[rows][cols];
        
        // The count is the number of sheet tiles plus one for slot 0. For example, a 64x32 sheet
        // of 16x16 tiles gives 4*2+1 = 9.
        init(image, ((image.getWidth()/tileWidth)*
                     (image.getHeight()/tileHeight)) + 1, 
             tileWidth, tileHeight, true);
    }

    public final void setTile(int col, int row, int tileIndex)
    {
        if(col < 0 || col >= cols || row < 0 || row >= this.rows)
        {
            throw new IndexOutOfBoundsException();
        }
        
        // Index 0 clears a cell, and positive indices must be below tileCount. With 8 sheet tiles,
        // tileCount is 9, so 9 is rejected.
        if(tileIndex > 0 && tileIndex >= tileCount || 
           tileIndex < 0 && (this.altTiles == null || -tileIndex >= this.altCount))
        {
            throw new IndexOutOfBoundsException();
        }
        
        tiles[row][col] = tileIndex;
    }

    public final int getTileWidth()
    {
        return tileWidth;
    }

    public final int getTileHeight()
    {
        return tileHeight;
    }

    public final int getRows()
    {
        return this.rows;
    }


    public final void fillTiles(int col, int row, int numCols, 
                                int numRows, int tileIndex)
    {
        // The start cell must lie inside the map and the rectangle must not run past the right or
        // bottom edge. A width or height of zero passes and writes nothing.
        if(col < 0 || col >= this.cols || row < 0 || row >= this.rows || 
           numCols < 0 || col + numCols > this.cols || numRows < 0 || 
           row + numRows > this.rows)
        {
            throw new IndexOutOfBoundsException();
        }
        
        if(tileIndex > 0 && tileIndex >= tileCount || tileIndex < 0 && 
           (this.altTiles == null || -tileIndex >= this.altCount))
        {
            throw new IndexOutOfBoundsException();
        }
        
        for(int y = row;y < row + numRows;++y)
        {
            for(int x = col;x < col + numCols;++x)
            {
                tiles[y][x] = tileIndex;
            }
        }
    }

    public void paint(Graphics g)
    {
        if(g == null)
        {
            throw new NullPointerException();
        }
        
        if(!visible)
        {
            return;
        }
        
        int y = 0;
        // These locals are pixel positions of the current cell, stepping by tile size from the
        // sprite origin; they shadow the offset arrays, which are reached through this.
        int tileY = this.y;
        
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        
        for(y = 0;y < tiles.length;++y)
        {
            int tileX = this.x;
            
            for(int x = 0, len = tiles[y].length;x < len;++x)
            {
                int tile = tiles[y][x];
                
                if(tile != 0)
                {
                    // The clip is set to the cell outright rather than intersected with the
                    // caller's, so only that tile of the sheet shows; the saved clip is restored
                    // after the loop.
                    g.setClip(tileX, tileY, tileWidth, tileHeight);
                    
                    int cx = tileX - this.tileX[tile];
                    int cy = tileY - this.tileY[tile];
                    
                    g.drawImage(sheet, cx, cy, Graphics.TOP | 
                                               Graphics.LEFT);
                }
                
                // Advances even past empty cells, so columns stay aligned.
                tileX += tileWidth;
            }
            
            tileY += tileHeight;
        }
        
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    // Slot 0 stays empty; tile indices start at 1.
    private void init(Image image, int count, int tileWidth, 
                      int tileHeight, boolean keepTiles)
    {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        
        sheet = image;
        tileCount = count;
        tileX = new int[this.tileCount];
        tileY = new int[this.tileCount];
        
        // keepTiles false would wipe the grid and altTiles; the constructor passes true and keeps
        // its freshly zeroed grid.
        if(!keepTiles)
        {
            for(int y = 0;y < tiles.length;++y)
            {
                for(int x = 0, len = tiles[y].length;x < len;++x)
                {
                    tiles[y][x] = 0;
                }
            }
            
            altTiles = null;
        }
        
        // Offsets are filled in row-major order; on a sheet two tiles wide, tile 3 is the first
        // tile of the second row.
        int index = 1;
        
        for(int y = 0;y < imageHeight;y += tileHeight)
        {
            for(int x = 0;x < imageWidth;x += tileWidth)
            {
                tileX[index] = x;
                tileY[index] = y;
                ++index;
            }
        }
    }
}
