// Stand-in for Minecraft (not the real class): a named key binding that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final IKeyConflictContext context;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.context = context;
        this.key = key;
    }

    public KeyMapping(String name, int key, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, key, category);
    }

    public String m_90860_() {
        return name;
    }

    public int getKeyCode() {
        return key;
    }

    /** A press of this mapping's key while its context is active. */
    public void click() {
        if (context.isActive()) clickCount++;
    }

    /** consumeClick: true once for each click not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The bound key's name, e.g. "K". */
    public Component m_90863_() {
        return Component.m_237113_(key >= 32 && key < 127 ? String.valueOf((char) key) : "key." + key);
    }
}
