// Stand-in for Minecraft (not the real class): GUI lighting setups; nothing is lit here.
package com.mojang.blaze3d.platform;

public class Lighting {
    /** setupForEntityInInventory. */
    public static void m_166384_() {
    }

    /** setupFor3DItems. */
    public static void m_84931_() {
    }
}
