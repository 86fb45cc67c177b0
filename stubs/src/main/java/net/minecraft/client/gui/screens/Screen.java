// Stand-in for Minecraft (not the real class): a GUI screen with its size, font and input methods.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    /** init(minecraft, width, height): takes the window's size and font, then runs init(). */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {
    }

    /**
     * render draws nothing here, unlike the game's, which draws the screen's widgets.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed: Escape closes the screen. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape always closes here; the game's also checks shouldCloseOnEsc and moves focus with
        // Tab.
        if (key == 256) {
            m_7379_();
            return true;
        }
        return false;
    }

    public boolean m_5534_(char character, int modifiers) {
        return false;
    }

    /** onClose. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
