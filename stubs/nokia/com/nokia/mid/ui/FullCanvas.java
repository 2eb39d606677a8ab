package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the device's Nokia UI full-screen canvas: a MIDP 2.0 Canvas in full-screen mode
 * whose soft key codes are those of the host (left soft, right soft, select).
 */
public abstract class FullCanvas extends Canvas {

    public static final int KEY_SOFTKEY1 = -6;

    public static final int KEY_SOFTKEY2 = -7;

    public static final int KEY_SOFTKEY3 = -5;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
