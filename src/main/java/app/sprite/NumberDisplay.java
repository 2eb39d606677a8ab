/*
 * Sprite that shows an integer as a row of digit cells cut from a digit sheet, drawn into an
 * off-screen buffer. setValue splits the value into digits, sets the sprite width to one cell per
 * digit and repaints the buffer; paint only copies that buffer to the sprite position. Cells are
 * numbered row by row and digit d is drawn from cell d, so the sheet needs at least ten cells to
 * show every digit.
 */
package app.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberDisplay
extends Sprite
{
    private final Image digits;
    
    private Image buffer;
    private Graphics bufferGraphics;
    
    private short cellCount;
    private short[] cellX;
    private short[] cellY;
    
    private int value;
    private byte[] digitValues;
    
    private final short cellWidth;
    
    /**
     * Set by digitsOf when the digit count differs from the previous value, telling refresh to
     * allocate a buffer of the new width.
     */
    private boolean needsBuffer;

    public NumberDisplay(Image image, int cellWidth, int cellHeight)
    {
        super(cellWidth, cellHeight);
        
        if(cellWidth < 1 || cellHeight < 1 || image.getWidth() % cellWidth != 0 || image.getHeight() % cellHeight != 0)
        {
            throw new IllegalArgumentException();
        }
        
        this.cellWidth = (short)cellWidth;
        
        this.digits = image;
        
        this.initCells((short)cellWidth, (short)cellHeight);
        
        // digitValues is still null here, so this first setValue always creates the initial
        // buffer.
        this.setValue(0);
    }

    public final void paint(Graphics g)
    {
        if(g == null)
        {
            throw new NullPointerException();
        }
        
        if(!visible)
        {
            return;
        }
        
        g.drawImage(buffer, getX(), getY(), Graphics.TOP | Graphics.LEFT);
    }

    public final int getValue()
    {
        return this.value;
    }

    public final void setValue(int value)
    {
        this.value = value;
        
        // digitsOf compares the new length against the old digitValues, so it must run before this
        // assignment replaces them.
        digitValues = digitsOf(value);

        // Width is one cell per digit; for example, 3 digits of 8-pixel cells give 24. Height
        // stays the cell height.
        this.width = this.cellWidth * digitValues.length;
        
        refresh();
    }

    private final void refresh()
    {
        // The buffer is reallocated only when the digit count changed. Otherwise it is blanked to
        // the white of a new one and drawn over in place.
        if(this.needsBuffer)
        {
            this.buffer = Image.createImage(this.width, this.height);
            this.bufferGraphics = this.buffer.getGraphics();
            
            this.needsBuffer = false;
        }
        
        // The clip is reset because drawDigits leaves it narrowed to the last cell.
        this.bufferGraphics.setClip(0, 0, this.width, this.height);
        this.bufferGraphics.setColor(0xFFFFFF);
        this.bufferGraphics.fillRect(0, 0, this.width, this.height);
        
        this.drawDigits(this.bufferGraphics);
    }

    private final void drawDigits(Graphics g)
    {
        int x = 0;

        // Each digit gets a clip one cell wide at i*cellWidth, and the sheet is shifted so that
        // the cell for digitValues[i] lands inside it.
        for(int i = 0;i < digitValues.length;++i)
        {
            if(i > 0)
            {
                x += this.cellWidth;
            }
            
            g.setClip(x, 0, this.cellWidth, this.getHeight());
            
            int cellX = x - this.cellX[digitValues[i]];
            int cellY = -this.cellY[digitValues[i]];
            
            g.drawImage(this.digits, cellX, cellY, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void initCells(short cellWidth, short cellHeight)
    {
        int sourceWidth = this.digits.getWidth();
        int sourceHeight = this.digits.getHeight();
        
        this.cellCount = (short)((sourceWidth/cellWidth) * (sourceHeight/cellHeight));
        this.cellX = new short[this.cellCount];
        this.cellY = new short[this.cellCount];
        
        int index = 0;
        
        for(short y = 0;y < sourceHeight;y += cellHeight)
        {
            for(short x = 0;x < sourceWidth;x += cellWidth)
            {
                this.cellX[index] = x;
                this.cellY[index] = y;
                
                index++;
            }
        }
    }

    private byte[] digitsOf(int value)
    {
        String s = String.valueOf(value);
        
        int numDigits = s.length();
        
        // The same digit count as the last value means the existing buffer can be reused.
        if(this.digitValues != null && numDigits == this.digitValues.length)
        {
            this.needsBuffer = false;
        }
        
        else
        {
            this.needsBuffer = true;
        }
        
        byte[] digits = new byte[numDigits];
        
        long div = 1;
        long pot = 0;
        
        // Walks from the last digit leftwards with div taking 1, 10, 100 and so on. For 407, i=2
        // gives 407%10/1 = 7, i=1 gives 407%100/10 = 0 and i=0 gives 407%1000/100 = 4.
        for(int i = numDigits - 1;i >= 0;--i)
        {
            div = pot == 0 ? 1 : div * 10;
            pot = div * 10;
            
            digits[i] = (byte)(Math.abs(value % pot)/div);
        }
        
        return digits;
    }
}
