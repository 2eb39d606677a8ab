/*
 * Declares something that paints itself onto a Graphics and updates state.
 */
package app.cache;

import javax.microedition.lcdui.Graphics;

public interface Drawable
{
    public void paint(Graphics g);

    public void update();
}
