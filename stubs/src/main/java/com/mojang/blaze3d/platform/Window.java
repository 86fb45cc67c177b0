// Stand-in for Minecraft (not the real class): the game window, a fixed 480x500 GUI at scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiWidth;
    private final int guiHeight;

    public Window(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** The native window handle that GLFW calls take. */
    public long m_85439_() {
        return 1L;
    }

    public int m_85445_() {
        return guiWidth;
    }

    public int m_85446_() {
        return guiHeight;
    }

    public double m_85449_() {
        return 2.0;
    }
}
