/*
 * Draws up to three compact bars for the local player: health, armor and food. Each bar is
 * switched on by HudPrefsV51 and placed, scaled and hidden through HudLayoutStore. render accepts
 * untyped objects so a reflective caller can pass them, checks their types and swallows any
 * failure. The render* entry points look the player up themselves. Each draw* method turns player
 * stats into a label, a value text and a ratio, and draw lays these out in a 68 by 9 panel.
 */
package net.belrenex.com.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.belrenex.com.client.i18n.InsightI18nV4;

public final class CompactVitalsHudV51 {
    private CompactVitalsHudV51() {}

    public static void render(Object guiGraphicsObject, Object playerObject) {
        // Both arguments must already be a GuiGraphics and a Player; anything else, including
        // null, draws nothing.
        if (!(guiGraphicsObject instanceof GuiGraphics g) || !(playerObject instanceof Player player)) return;
        try {
            if (HudPrefsV51.insightVital("health")) drawHealth(g, player);
            if (HudPrefsV51.insightVital("armor")) drawArmor(g, player);
            if (HudPrefsV51.insightVital("food")) drawFood(g, player);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike render, these do not catch exceptions thrown while drawing.
     */
    public static void renderHealth(GuiGraphics g) { Player p = player(); if (p != null && HudPrefsV51.insightVital("health")) drawHealth(g, p); }
    public static void renderArmor(GuiGraphics g) { Player p = player(); if (p != null && HudPrefsV51.insightVital("armor")) drawArmor(g, p); }
    public static void renderFood(GuiGraphics g) { Player p = player(); if (p != null && HudPrefsV51.insightVital("food")) drawFood(g, p); }

    private static Player player() { try { Minecraft mc = Minecraft.m_91087_(); return mc == null ? null : mc.f_91074_; } catch (Throwable t) { return null; } }
    private static Font font() { Minecraft mc = Minecraft.m_91087_(); return mc == null ? null : mc.f_91062_; }
    /**
     * Falls back to a height of 240 when there is no window, so the default rows at 36, 24 and 12
     * above the bottom land at 204, 216 and 228.
     */
    private static int screenH() { Minecraft mc = Minecraft.m_91087_(); return mc == null || mc.m_91268_() == null ? 240 : mc.m_91268_().m_85446_(); }

    private static void drawHealth(GuiGraphics g, Player p) {
        float hp = p.m_21223_();
        // The divisor is clamped to at least 1 so hp / max never divides by zero.
        float max = Math.max(1.0F, p.m_21233_());
        draw(g, "health", HudPrefsV51.label("health", InsightI18nV4.label("label.health", "HP")), fmt(hp) + " / " + fmt(max), hp / max, 6, screenH() - 36, 0xFF486B);
    }

    private static void drawArmor(GuiGraphics g, Player p) {
        int armor = p.m_21230_();
        // Armor is measured against 20: a value of 10 gives a half bar, and anything above 20 is
        // capped at a full bar.
        draw(g, "armor", HudPrefsV51.label("armor", InsightI18nV4.label("label.armor", "DEF")), Integer.toString(armor), Math.min(1.0F, armor / 20.0F), 6, screenH() - 24, 0x72B6FF);
    }

    private static void drawFood(GuiGraphics g, Player p) {
        FoodData food = p.m_36324_();
        int value = food == null ? 0 : food.m_38702_();
        draw(g, "food", HudPrefsV51.label("food", InsightI18nV4.label("label.food", "FOOD")), value + " / 20", Math.min(1.0F, value / 20.0F), 6, screenH() - 12, 0xFFD65A);
    }

    private static void draw(GuiGraphics g, String key, String label, String value, float ratio, int defaultX, int defaultY, int defaultColor) {
        if (!HudLayoutStore.visible(key)) return;
        Font f = font(); if (f == null) return;
        int x = HudLayoutStore.x(key, defaultX), y = HudLayoutStore.y(key, defaultY), color = HudLayoutStore.color(key, defaultColor);
        float s = HudLayoutStore.scale(key);
        ratio = Math.max(0.0F, Math.min(1.0F, ratio));

        PoseStack pose = g.m_280168_(); pose.m_85836_(); pose.m_252880_(x, y, 0.0F); pose.m_85841_(s, s, 1.0F);
        int bw = 68, bh = 9;
        g.m_280509_(0, 0, bw, bh, 0xB3111722);
        g.m_280509_(0, 0, 2, bh, 0xFF000000 | color);
        g.m_280509_(3, bh - 2, bw - 2, bh - 1, 0x662C3440);
        // The track spans 63 pixels (68 minus 5); a ratio of 0.5 rounds 31.5 to 32, filling x 3
        // through 35.
        int fill = Math.round((bw - 5) * ratio);
        if (fill > 0) g.m_280509_(3, bh - 2, 3 + fill, bh - 1, 0xFF000000 | color);
        g.m_280056_(f, fit(f, label, 25), 5, 0, 0xE8FFFFFF, true);
        // The value is right-aligned 4 pixels from the panel edge but never starts left of x 31; a
        // value 20 pixels wide lands at 44.
        g.m_280056_(f, value, Math.max(31, bw - f.m_92895_(value) - 4), 0, 0xFF000000 | color, true);
        pose.m_85849_();
    }

    private static String fit(Font f, String text, int w) {
        if (text == null) return "";
        if (f.m_92895_(text) <= w) return text;
        // Drops one character at a time until the text plus the ellipsis fits; it stops at one
        // character, so the result can still be wider than w.
        String v = text; while (v.length() > 1 && f.m_92895_(v + "…") > w) v = v.substring(0, v.length() - 1); return v + "…";
    }

    /**
     * Values within 0.05 of a whole number print as integers, so 19.97 shows as 20, while 7.5
     * keeps one decimal; Locale.ROOT keeps the decimal point a dot.
     */
    private static String fmt(float v) { return Math.abs(v - Math.round(v)) < 0.05F ? Integer.toString(Math.round(v)) : String.format(Locale.ROOT, "%.1f", v); }
}
