/*
 * Draws a temporary status element below and to the right of the screen centre. It takes a label
 * and a data string from two external procedures. If the data holds ■ squares or the label is
 * "DUST", the squares become a segmented fill bar with a colour, a percentage and a lagging trail.
 * Otherwise both strings are drawn as plain text. All caches and animation state are static, so
 * the element is drawn once per frame and uses the time between calls to move the trail.
 */
package net.belrenex.com.client.hud;

import net.mcreator.jujutsucraft.procedures.OOverlay1Procedure;
import net.mcreator.jujutsucraft.procedures.OOverlay2Procedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.util.ColorUtil;

public class TempStatusHudRenderer {
    private static final int BAR_WIDTH = 90, BAR_HEIGHT = 6, LABEL_Y = -11;
    private static final int TRACK_COLOR = 0x80000000, TEXT_DIM = 0xFFAAAAAA, TEXT_FULL = 0xFFFFFFFF, DEFAULT_COLOR = 0xFFFF5555;
    private static final long TRAIL_HOLD_NANOS = 200_000_000L;
    private static final float TRAIL_DRAIN_PER_SEC = 0.9f;
    private static String lastData = null;
    private static float cachedPercent = 0f; private static int cachedTotal = 5, cachedTop = 0, cachedBottom = 0, cachedGlow = 0;
    private static int lastPctValue = -1; private static String lastPctText = "0%";
    private static float trail = 0f, lastPercent = 0f; private static long lastNanos = 0L, holdUntilNanos = 0L;
    public static void render(GuiGraphics gui, int w, int h, Entity player, float delta, boolean isEditing) {
        if (!ModernJujutsuConfig.SHOW_TEMP_STATUS_HUD.get()) return; float scale = ModernJujutsuConfig.TEMP_STATUS_HUD_SCALE.get().floatValue();
        // Anchor example: with w=320, h=240 and zero offsets, rootX=160+95=255 and
        // rootY=240-39=201.
        int offsetX = ModernJujutsuConfig.TEMP_STATUS_HUD_X.get(), offsetY = ModernJujutsuConfig.TEMP_STATUS_HUD_Y.get(); int rootX = (w / 2) + 95 + offsetX, rootY = h - 39 + offsetY;
        // Moves the origin to the anchor and scales about it, so renderContent draws relative to
        // (0,0); the matching pop at the end keeps this transform from leaking.
        gui.m_280168_().m_85836_(); gui.m_280168_().m_252880_(rootX, rootY, 0.0f); gui.m_280168_().m_85841_(scale, scale, 1.0f);
        gui.m_286007_(() -> renderContent(gui, player, isEditing)); gui.m_280168_().m_85849_();
    }
    /**
     * Forces the colour opaque before blending it 0.28 with white for the top and 0.22 with black
     * for the bottom; the glow keeps only the RGB at alpha 0x30.
     */
    private static void setColor(int barColor) {
        cachedTop = ColorUtil.interpolateColor(barColor | 0xFF000000, 0xFFFFFFFF, 0.28f);
        cachedBottom = ColorUtil.interpolateColor(barColor | 0xFF000000, 0xFF000000, 0.22f);
        cachedGlow = (barColor & 0x00FFFFFF) | 0x30000000;
    }
    // Squares before a '§r' reset count as filled; the last color code in that part sets the bar color.
    private static void parse(String data) {
        // Work is skipped when the string is unchanged, so the colour and fraction cached from the
        // last parse stay in effect.
        if (data.equals(lastData)) return; lastData = data; int filledSquares = 0, squares = 0; boolean isFilled = true; int barColor = DEFAULT_COLOR;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (c == '§') {
                if (i + 1 < data.length()) {
                    char code = data.charAt(i + 1);
                    // Example: "§c■■■§r■■" gives 5 squares with 3 filled, a fraction of 0.6 and
                    // colour 0xFFFF5555; white or unknown codes never replace the colour.
                    if (code == 'r') isFilled = false;
                    else if (isFilled) { int parsedColor = getColorFromCode(code); if (parsedColor != 0xFFFFFFFF) barColor = parsedColor; }
                }
                // Skips the code character; a trailing lone § just ends the loop.
                i++;
            } else if (c == '■') { squares++; if (isFilled) filledSquares++; }
        }
        // With no squares the bar keeps 5 segments at 0 fill, so the divider loop still has
        // something to split.
        cachedTotal = (squares > 0) ? squares : 5; cachedPercent = (squares > 0) ? ((float) filledSquares / squares) : 0f;
        setColor(barColor);
    }
    private static void renderContent(GuiGraphics gui, Entity player, boolean isEditing) {
        Font font = Minecraft.m_91087_().f_91062_; String name = isEditing ? "DUST" : OOverlay1Procedure.execute(player); String data = isEditing ? "■■■■■" : OOverlay2Procedure.execute(player);
        if (name == null) name = ""; if (data == null) data = "";
        if (!isEditing && name.isEmpty() && data.isEmpty()) return;
        boolean isSquareBar = isEditing || "DUST".equals(name) || data.contains("■");
        if (!isSquareBar) { gui.m_280056_(font, name, 0, LABEL_Y, 0xFFFFFF, true); gui.m_280056_(font, data, 0, 0, 0xFFFFFF, true); return; }
        float percentage; int total;
        // The preview overwrites the cached colours, so clearing lastData forces the next real
        // frame to parse again.
        if (isEditing) { percentage = 0.5f; total = 5; lastData = null; setColor(DEFAULT_COLOR); }
        else { parse(data); percentage = cachedPercent; total = cachedTotal; }
        // The step is capped at 0.1 s, so after a pause the trail drains at most 0.09 per frame;
        // on the first call it is 0.
        long now = System.nanoTime(); float dt = (lastNanos == 0L) ? 0f : Math.min(0.1f, (now - lastNanos) / 1_000_000_000f); lastNanos = now;
        // After a drop the trail holds briefly, then drains toward the current value.
        if (isEditing || percentage >= trail) trail = percentage; else { if (percentage < lastPercent - 0.0001f) holdUntilNanos = now + TRAIL_HOLD_NANOS; if (now >= holdUntilNanos) trail = Math.max(percentage, trail - TRAIL_DRAIN_PER_SEC * dt); }
        lastPercent = percentage; int filledWidth = Math.round(BAR_WIDTH * Mth.m_14036_(percentage, 0f, 1f)); int trailWidth = Math.round(BAR_WIDTH * Mth.m_14036_(trail, 0f, 1f)); boolean full = percentage >= 0.999f;
        gui.m_280056_(font, name, 0, LABEL_Y, 0xFFFFFF, true);
        // The label string is rebuilt only when the rounded percentage changes.
        int pctValue = Math.round(percentage * 100); if (pctValue != lastPctValue) { lastPctValue = pctValue; lastPctText = pctValue + "%"; }
        gui.m_280056_(font, lastPctText, BAR_WIDTH - font.m_92895_(lastPctText), LABEL_Y, full ? TEXT_FULL : TEXT_DIM, true);
        roundedFill(gui, 0, 0, BAR_WIDTH, BAR_HEIGHT, TRACK_COLOR);
        // The trail band starts at least 1 px in and ends before the last pixel, so it stays
        // inside the rounded track corners.
        if (trailWidth > filledWidth) gui.m_280509_(Math.max(filledWidth, 1), 0, Math.min(trailWidth, BAR_WIDTH - 1), BAR_HEIGHT, 0x66FFFFFF);
        if (filledWidth > 0) {
            roundedGradient(gui, 0, 0, filledWidth, BAR_HEIGHT, cachedTop, cachedBottom);
            // A bright tip edge shows only when the fill is 3 px or wider and the bar is not full.
            if (filledWidth >= 3 && !full) gui.m_280509_(filledWidth - 1, 0, filledWidth, BAR_HEIGHT, 0xCCFFFFFF);
            gui.m_280509_(1, BAR_HEIGHT, Math.max(1, filledWidth - 1), BAR_HEIGHT + 1, cachedGlow);
        }
        // Divider example: a total of 5 gives dividers at x=18, 36, 54 and 72.
        for (int s = 1; s < total; s++) { int dx = Math.round((BAR_WIDTH * s) / (float) total); gui.m_280509_(dx, 0, dx + 1, BAR_HEIGHT, 0x99000000); }
    }
    private static void roundedFill(GuiGraphics gui, int x0, int y0, int x1, int y1, int color) {
        // Rounding means leaving out the corner pixels by insetting the first and last rows by 1
        // px; shapes 2 px or smaller in either dimension are drawn as plain rectangles.
        if (x1 - x0 > 2 && y1 - y0 > 2) { gui.m_280509_(x0 + 1, y0, x1 - 1, y0 + 1, color); gui.m_280509_(x0, y0 + 1, x1, y1 - 1, color); gui.m_280509_(x0 + 1, y1 - 1, x1 - 1, y1, color); }
        else gui.m_280509_(x0, y0, x1, y1, color);
    }
    private static void roundedGradient(GuiGraphics gui, int x0, int y0, int x1, int y1, int topColor, int bottomColor) {
        if (x1 - x0 > 2 && y1 - y0 > 2) { gui.m_280509_(x0 + 1, y0, x1 - 1, y0 + 1, topColor); gui.m_280024_(x0, y0 + 1, x1, y1 - 1, topColor, bottomColor); gui.m_280509_(x0 + 1, y1 - 1, x1 - 1, y1, bottomColor); }
        else gui.m_280024_(x0, y0, x1, y1, topColor, bottomColor);
    }
    private static int getColorFromCode(char code) {
        // Legacy formatting colour codes, case-insensitive; both 'f' and unknown codes return
        // white, which parse treats as "keep the current colour".
        return switch (Character.toLowerCase(code)) {
            case '0' -> 0xFF000000; case '1' -> 0xFF0000AA; case '2' -> 0xFF00AA00; case '3' -> 0xFF00AAAA;
            case '4' -> 0xFFAA0000; case '5' -> 0xFFAA00AA; case '6' -> 0xFFFFAA00; case '7' -> 0xFFAAAAAA;
            case '8' -> 0xFF555555; case '9' -> 0xFF5555FF; case 'a' -> 0xFF55FF55; case 'b' -> 0xFF55FFFF;
            case 'c' -> 0xFFFF5555; case 'd' -> 0xFFFF55FF; case 'e' -> 0xFFFFFF55; case 'f' -> 0xFFFFFFFF;
            default -> 0xFFFFFFFF;
        };
    }
}
