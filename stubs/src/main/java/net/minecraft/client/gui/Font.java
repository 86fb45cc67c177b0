// Stand-in for Minecraft (not the real class): a fixed-width font, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

public class Font {
    /** Line height. */
    public final int f_92710_ = 9;
    public final int f_93065_ = 9;

    /** Width in pixels; formatting codes (§ and the next character) take no room. */
    public int m_92895_(String text) {
        return text == null ? 0 : text.replaceAll("§.", "").length() * 6;
    }
}
