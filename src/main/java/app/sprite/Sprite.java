/*
 * Base sprite holding a position, a size, a visibility flag and a frame number. setPosition and
 * translate move it. Width and height are fields that subclasses may change, as NumberDisplay
 * does.
 */
package app.sprite;

public abstract class Sprite
{
    protected int x;
    protected int y;
    
    protected int width;
    protected int height;
    
    /**
     * Package-private, so the sprite subclasses test it directly in paint.
     */
    boolean visible;

    private int frame;

    protected Sprite(int w, int h)
    {
        // Negative sizes throw IllegalArgumentException; zero is allowed.
        if(w < 0 || h < 0)
        {
            throw new IllegalArgumentException();
        }
        
        width = w;
        height = h;
        visible = true;
    }

    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void translate(int tx, int ty)
    {
        x += tx;
        y += ty;
    }

    public final int getX()
    {
        return x;
    }

    public final int getY()
    {
        return y;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public final boolean isVisible()
    {
        return this.visible;
    }

    public final int getFrame()
    {
        return frame;
    }

    public final void setFrame(int sequenceIndex)
    {
        this.frame = sequenceIndex;
    }
}
