// Stand-in for Minecraft (not the real class): a clickable button with a label.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    private Component message;

    public void m_93666_(Component message) {
        this.message = message;
    }

    public interface OnPress {
        void m_93750_(Button button);
    }
}
