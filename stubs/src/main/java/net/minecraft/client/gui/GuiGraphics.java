// Stand-in for Minecraft (not the real class): draws nothing, records every draw at its screen position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    /** One line a draw, in the order drawn. */
    public final List<String> log = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    /**
     * flush does nothing in this stub, while the game's draws the buffered vertices at once.
     */
    public void m_280262_() {
    }

    public void m_286007_(Runnable draw) {
        // drawManaged only runs the draw here; the game's flushes the buffers after it.
        draw.run();
    }

    private String at(float x, float y) {
        Vector3f p = pose.transform(x, y);
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private String scale() {
        float s = pose.m_85850_().m_252922_().getScale(new Vector3f()).x;
        return Math.abs(s - 1f) < 1e-4 ? "" : String.format(Locale.ROOT, " scale %.2f", s);
    }

    private static String color(int argb) {
        return String.format("#%08X", argb);
    }

    /** drawString; returns the x just past the text, as the game does. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        // Like the game, a colour with no alpha bits is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        log.add("text " + at(x, y) + " " + color(argb) + " \"" + text + "\"" + scale());
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        log.add("fill " + at(Math.min(x1, x2), Math.min(y1, y2)) + " " + at(Math.max(x1, x2), Math.max(y1, y2)) + " " + color(color));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        log.add("gradient " + at(x1, y1) + " " + at(x2, y2) + " " + color(colorFrom) + " " + color(colorTo));
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String uv = u == 0 && v == 0 ? "" : " uv " + Math.round(u) + "," + Math.round(v);
        String missing = GuiGraphics.class.getClassLoader().getResource("assets/" + texture.m_135827_() + "/" + texture.m_135815_()) == null ? " missing" : "";
        log.add("blit " + texture + " " + at(x, y) + " " + width + "x" + height + uv + missing + scale());
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280163_(texture, x, y, u, v, width, height, 256, 256);
    }
}
