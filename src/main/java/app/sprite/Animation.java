/*
 * Sprite that shows one frame of a sheet image cut into a grid of equal frames, numbered row by
 * row from the top left. The constructor checks that the sheet divides evenly, builds the frame
 * offsets with init and records the frame size with reset. paint draws the frame that the play
 * order selects at the current position, and nextFrame steps through that order, wrapping at its
 * end. setOrder replaces the order with a checked copy or restores the natural one.
 */
package app.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Animation
extends Sprite
{
    Image sheet;
    int frameCount;
    int[] frameX;
    int[] frameY;
    /**
     * Maps positions in the play sequence to frame indices; current indexes this array, not the
     * frames directly.
     */
    int[] order;
    
    private int current;
    private boolean customOrder;

    protected int offsetX;
    protected int offsetY;

    protected int frameWidth;
    protected int frameHeight;

    public Animation(Image image, int frameWidth, int frameHeight)
    {
        super(frameWidth, frameHeight);
        
        // Sizes below 1 are tested first, so the modulo never divides by zero. The sheet must hold
        // a whole number of frames in each direction.
        if(frameWidth <  1 || frameHeight < 1 || image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0)
        {
            throw new IllegalArgumentException();
        }
        
        init(image, frameWidth, frameHeight);
        reset();
    }

    public abstract void onFrame(int frameIndex);

    public final void paint(Graphics g)
    {
        if(g ==  null)
        {
            throw new NullPointerException();
        }
        
        if(!this.visible)
        {
            return;
        }
        
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        
        // Clipping to the sprite bounds, inside the caller's clip, lets only the current frame of
        // the sheet show. The caller's clip is restored afterwards.
        g.clipRect(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        
        // Shifting the sheet left and up by the frame's offset puts that frame at the sprite
        // position. For example, frame 2 in a row of 16-pixel frames has offset 32, so the sheet
        // is drawn 32 pixels left of getX.
        int x = this.getX() - this.frameX[this.order[this.current]];
        int y = this.getY() - this.frameY[this.order[this.current]];
        
        g.drawImage(this.sheet, x, y, Graphics.TOP | Graphics.LEFT);
        
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void nextFrame()
    {
        // Wraps to 0 after the last entry of order; with 4 entries, current goes 3 then 0.
        this.current = (this.current + 1) % order.length; 
    }

    public final int getCurrent()
    {
        return this.current;
    }

    public final void setOrder(int[] order)
    {
        // Null restores the identity order 0 to frameCount-1 and rewinds to its start.
        if(order == null)
        {
            this.current = 0;
            this.customOrder = false;
            
            this.order = new int[frameCount];
            
            for(int i = 0;i < this.frameCount;++i)
            {
                this.order[i] = i;
            }
            
            return;
        }
        
        if(order.length < 1)
        {
            throw new IllegalArgumentException();
        }
        
        // Every entry must name an existing frame. Since the check runs before any field changes,
        // a bad array leaves the old order in place.
        for(int i = 0;i < order.length;++i)
        {
            if(order[i] < 0 || order[i] >= this.frameCount)
            {
                throw new ArrayIndexOutOfBoundsException();
            }
        }
        
        customOrder = true;
        
        // The caller's array is copied, so later changes to it do not alter playback.
        this.order = new int[order.length];
        
        System.arraycopy(order, 0, this.order, 0, order.length);
        
        this.current = 0;
    }

    private void init(Image source, int frameWidth, int frameHeight)
    {
        int imgWidth = source.getWidth();
        int imgHeight = source.getHeight();
        
        int numFramesX = imgWidth/frameWidth;
        int numFramesY = imgHeight/frameHeight;
        
        this.sheet = source;
        
        this.frameCount = numFramesX * numFramesY;
        this.frameX = new int[this.frameCount];
        this.frameY = new int[this.frameCount];
        
        // During construction customOrder is still false, so the identity order is always built
        // here.
        if(!this.customOrder)
        {
            this.order = new int[this.frameCount];
        }
        
        int index = 0;

        for(int y = 0;y < imgHeight;y += frameHeight)
        {
            for(int x = 0;x < imgWidth;x += frameWidth)
            {
                this.frameX[index] = x;
                this.frameY[index] = y;
                
                if(!this.customOrder)
                {
                    this.order[index] = index;
                }
                
                index++;
            }
        }
    }

    private void reset()
    {
        this.offsetX = 0;
        this.offsetY = 0;
        
        this.frameWidth = this.getWidth();
        this.frameHeight = this.getHeight();
    }
}
