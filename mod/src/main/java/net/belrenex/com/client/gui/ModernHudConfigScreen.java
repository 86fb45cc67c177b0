/*
 * Draws a scrollable HUD settings page and turns left clicks into preference toggles. Every block
 * is placed at a content-relative y offset: the vitals card at 6, the toggle sections at 82, 196
 * and 310, and the editor button at 418. cy shifts these offsets by the shared scroll field.
 * m_88315_ draws from these offsets, and m_6375_ rebuilds the same rectangles for hit-testing, so
 * any layout change must be made in both. Closing the screen, including with Escape, calls
 * InsightConfigReflectV52.save before the base close.
 */
package net.belrenex.com.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.belrenex.com.client.hud.HudPrefsV51;

import org.lwjgl.glfw.GLFW;

/**
 * Scrollable HUD settings screen: vital HUD takeover cards, config toggle sections
 * and a shortcut to the layout editor.
 */
public class ModernHudConfigScreen extends Screen {
    private static final int BG = -418376416;
    private static final int PANEL = -719707342;
    private static final int CARD = -668716731;
    private static final int HOVER = -399293089;
    private static final int CYAN = -9964056;
    private static final int GREEN = -8785254;
    private static final int RED = -34683;
    private static final int WHITE = -854273;
    private static final int MUTED = -6311997;

    /**
     * Pixels the content is shifted upward; clamp keeps it within 0..maxScroll after each wheel
     * step.
     */
    private int scroll;

    /**
     * Each row holds a config name, a translation key and a fallback label. Rows 0-4, 5-9 and
     * 10-11 form the three sections, and both drawing and clicking use these index ranges.
     */
    private static final String[][] TOGGLES = {
        {"ENABLE_MODERN_HUD", "ji.gui.modern_hud", "Modern HUD"},
        {"SHOW_COMBAT_HUD", "ji.gui.combat_hud", "Combat HUD"},
        {"SHOW_ABILITIES_HUD", "ji.gui.abilities_hud", "Abilities HUD"},
        {"SHOW_MOVEMENT_HUD", "ji.gui.movement_hud", "Movement HUD"},
        {"SHOW_DEFENSIVE_HUD", "ji.gui.defensive_hud", "Defensive HUD"},
        {"SHOW_TECHNIQUE_ABILITY", "ji.gui.technique", "Technique"},
        {"SHOW_SIMPLE_DOMAIN_ABILITY", "ji.gui.simple_domain_ability", "Simple Domain"},
        {"SHOW_TEMP_STATUS_HUD", "ji.gui.temp_status", "Temp Status"},
        {"SHOW_RCT_ABILITY", "ji.gui.rct", "RCT"},
        {"SHOW_DOMAIN_AMP_ABILITY", "ji.gui.domain_amp_ability", "Domain Amplification"},
        {"SHOW_SIX_EYES_HUD", "ji.gui.six_eyes", "Six Eyes"},
        {"SHOW_DOMAIN_ANIMATION", "ji.gui.domain_animation", "Domain Animation"}
    };

    public ModernHudConfigScreen() {
        super(Component.m_237113_("Jujutsu Insight // HUD Settings"));
    }

    private String tr(String key, String fallback) { return UiI18nV56.tr(key, fallback); }
    private void fill(GuiGraphics g, int x1, int y1, int x2, int y2, int c) { g.m_280509_(x1, y1, x2, y2, c); }
    private void text(GuiGraphics g, String s, int x, int y, int c, boolean shadow) { g.m_280056_(this.f_96547_, s, x, y, c, shadow); }
    private boolean box(double mx, double my, int x1, int y1, int x2, int y2) { return mx >= x1 && mx < x2 && my >= y1 && my < y2; }
    /**
     * Returns s unchanged when it fits in max pixels. Otherwise it drops trailing characters until
     * the rest fits in max minus the ellipsis width, then appends the ellipsis, so a tiny max
     * yields only the ellipsis. A null s gives an empty string.
     */
    private String fit(String s, int max) {
        if (s == null) return "";
        if (this.f_96547_.m_92895_(s) <= max) return s;
        String ell = "...";
        int used = Math.max(0, max - this.f_96547_.m_92895_(ell));
        int n = s.length();
        while (n > 0 && this.f_96547_.m_92895_(s.substring(0, n)) > used) n--;
        return s.substring(0, n) + ell;
    }
    private int top() { return 42; }
    /**
     * The floor of 90 keeps the content area at least 48 pixels tall on very short windows.
     */
    private int bottom() { return Math.max(90, this.f_96544_ - 30); }
    private int contentH() { return 462; }
    /**
     * For example, a height of 300 gives bottom 270 and a visible span of 228, so maxScroll is 462
     * - 228 = 234. When the content already fits, it is 0.
     */
    private int maxScroll() { return Math.max(0, contentH() - (bottom() - top())); }
    // Converts a content-relative y into a screen y, applying the current scroll offset.
    private int cy(int local) { return top() + local - scroll; }
    private void clamp() { scroll = Math.max(0, Math.min(maxScroll(), scroll)); }
    /**
     * True when any part of an h-tall block at y overlaps top..bottom, so partly visible blocks
     * are still drawn.
     */
    private boolean visibleY(int y, int h) { return y + h >= top() && y <= bottom(); }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        fill(g, 0, 0, this.f_96543_, this.f_96544_, BG);
        fill(g, 0, 0, this.f_96543_, 40, -267117784);
        fill(g, 0, 38, this.f_96543_, 40, CYAN);
        text(g, "Jujutsu Insight", 16, 8, WHITE, true);
        String hint = tr("ji.gui.k_screen_hint", "HUDクイック設定 / K");
        text(g, hint, 16, 23, CYAN, false);
        text(g, tr("ji.gui.scroll_hint", "ホイールでスクロール"), Math.max(16, this.f_96543_ - 150), 23, MUTED, false);

        // The card width is held between 360 and 820 with 22-pixel side margins; for example, a
        // width of 500 gives cardW 456 and x 22.
        int cardW = Math.min(820, Math.max(360, this.f_96543_ - 44));
        int x = (this.f_96543_ - cardW) / 2;
        int y = cy(6);
        if (visibleY(y, 64)) {
            fill(g, x, y, x + cardW, y + 64, PANEL);
            text(g, tr("ji.layout.item.group.5", "プレイヤーHUD"), x + 12, y + 8, CYAN, true);
            String[] vitals = {"health", "armor", "food"};
            String[] vlabels = {tr("ji.layout.item.label.health", "体力"), tr("ji.layout.item.label.armor", "防御"), tr("ji.layout.item.label.food", "食料")};
            // Three buttons share cardW minus 12-pixel insets on each side and two 8-pixel gaps;
            // cardW 456 gives a bw of 136.
            int bw = (cardW - 32 - 16) / 3;
            for (int i = 0; i < 3; i++) {
                int bx = x + 12 + i * (bw + 8);
                int by = y + 28;
                // True shows INSIGHT with a cyan stripe; false shows MINECRAFT in the muted
                // colour.
                boolean takeover = HudPrefsV51.insightVital(vitals[i]);
                fill(g, bx, by, bx + bw, by + 26, box(mx, my, bx, by, bx + bw, by + 26) ? HOVER : CARD);
                fill(g, bx, by, bx + 3, by + 26, takeover ? CYAN : MUTED);
                text(g, vlabels[i], bx + 9, by + 5, WHITE, false);
                String mode = takeover ? "INSIGHT" : "MINECRAFT";
                text(g, mode, bx + bw - this.f_96547_.m_92895_(mode) - 8, by + 5, takeover ? GREEN : MUTED, false);
            }
        }
        // Each call passes its y offset and the half-open TOGGLES index range it lays out.
        drawSection(g, mx, my, x, cardW, 82, tr("ji.gui.group.core", "HUD基本"), 0, 5);
        drawSection(g, mx, my, x, cardW, 196, tr("ji.gui.group.jujutsu", "呪術HUD"), 5, 10);
        drawSection(g, mx, my, x, cardW, 310, tr("ji.gui.group.analysis", "解析・演出"), 10, TOGGLES.length);

        int py = cy(418);
        if (visibleY(py, 34)) {
            fill(g, x, py, x + cardW, py + 30, box(mx, my, x, py, x + cardW, py + 30) ? HOVER : CARD);
            fill(g, x, py, x + 4, py + 30, CYAN);
            text(g, tr("ji.layout.item.ui.editor_sub", "レイアウト編集を開く"), x + 12, py + 8, WHITE, true);
        }
        // The footer is filled after the content, so blocks scrolled past the bottom edge are
        // covered.
        fill(g, 0, bottom(), this.f_96543_, this.f_96544_, -300869854);
        String foot = tr("ji.gui.k_footer", "クリックで切替 / ホイールでスクロール / Escで閉じる");
        text(g, foot, 16, bottom() + 8, MUTED, false);
    }

    private void drawSection(GuiGraphics g, int mx, int my, int x, int w, int localY, String title, int start, int end) {
        int y = cy(localY);
        // Skips the section only when none of its 104-pixel panel overlaps the content area.
        if (!visibleY(y, 104)) return;
        fill(g, x, y, x + w, y + 104, PANEL);
        text(g, title, x + 12, y + 8, CYAN, true);
        // Two columns, and rows step 24 pixels (a 20-pixel button plus a 4-pixel gap). Five
        // toggles fill three rows, ending 95 pixels into the panel.
        int cols = 2; int pad = 8; int bw = (w - 32 - pad) / cols; int gap = 4;
        for (int i = start; i < end; i++) {
            int idx = i - start; int col = idx % cols; int row = idx / cols;
            int bx = x + 12 + col * (bw + pad); int by = y + 27 + row * (20 + gap);
            // A setting that cannot be read counts as on, because the default passed in is true.
            boolean on = InsightConfigReflectV52.getBool(TOGGLES[i][0], true);
            fill(g, bx, by, bx + bw, by + 20, box(mx, my, bx, by, bx + bw, by + 20) ? HOVER : CARD);
            fill(g, bx, by, bx + 3, by + 20, on ? GREEN : RED);
            // The label is trimmed to leave 54 pixels for the ON/OFF text drawn at the right edge.
            text(g, fit(tr(TOGGLES[i][1], TOGGLES[i][2]), bw - 54), bx + 9, by + 4, WHITE, false);
            String state = on ? "ON" : "OFF";
            text(g, state, bx + bw - this.f_96547_.m_92895_(state) - 8, by + 4, on ? GREEN : RED, true);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Only left clicks are handled here; other buttons go to the base screen.
        if (btn != 0) return super.m_6375_(mx, my, btn);
        // Only the content area between the header and the footer takes clicks, as for the wheel.
        if (my < top() || my >= bottom()) return super.m_6375_(mx, my, btn);
        // These widths and positions repeat the formulas in m_88315_, so clicks land on what was
        // drawn.
        int w = Math.min(820, Math.max(360, this.f_96543_ - 44)); int x = (this.f_96543_ - w) / 2; int y = cy(6) + 28; String[] vitals = {"health", "armor", "food"}; int pad = 8; int bw = (w - 32 - pad * 2) / 3;
        // The first rectangle that matches toggles its setting and returns true, so no later
        // checks run.
        for (int i = 0; i < 3; i++) { int bx = x + 12 + i * (bw + pad); if (box(mx, my, bx, y, bx + bw, y + 26)) { HudPrefsV51.toggleInsightVital(vitals[i]); return true; } }
        int[] sectionYs = {82, 196, 310}; int[] starts = {0, 5, 10}; int[] ends = {5, 10, TOGGLES.length};
        for (int s = 0; s < sectionYs.length; s++) {
            int sectionY = cy(sectionYs[s]); int cols = 2; int bw2 = (w - 32 - 8) / cols;
            for (int i = starts[s]; i < ends[s]; i++) {
                // A row step of 24 matches the 20-pixel button plus the 4-pixel gap used when
                // drawing.
                int idx = i - starts[s]; int col = idx % cols; int row = idx / cols; int bx = x + 12 + col * (bw2 + 8); int by = sectionY + 27 + row * 24;
                if (box(mx, my, bx, by, bx + bw2, by + 20)) { InsightConfigReflectV52.toggleBool(TOGGLES[i][0]); return true; }
            }
        }
        int py = cy(418); if (box(mx, my, x, py, x + w, py + 30)) { this.f_96541_.m_91152_(new HudLayoutScreen()); return true; }
        // Clicks outside every rectangle fall through to the base screen.
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // A positive delta (wheel up) moves 28 pixels toward the top, and clamp then bounds the
        // value. Scrolling only works inside the content area.
        if (my >= top() && my < bottom()) { scroll += delta > 0 ? -28 : 28; clamp(); return true; }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Escape goes through m_7379_ so the config is saved on close.
        if (key == GLFW.GLFW_KEY_ESCAPE) { this.m_7379_(); return true; }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    public void m_7379_() { InsightConfigReflectV52.save(); super.m_7379_(); }
}
