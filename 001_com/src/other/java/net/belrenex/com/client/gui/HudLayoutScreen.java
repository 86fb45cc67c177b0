/*
 * Edits the HUD layout by drawing each element as a labelled box at its current position, limited
 * to the active tab, and turning mouse input into HudLayoutStore calls. Items are rebuilt with
 * default coordinates in m_7856_. Position, scale and visibility are read and written through
 * HudLayoutStore by item key, so the screen itself keeps only the tab, the selection and the drag
 * anchors. A press selects the nearest box, a drag offsets it from where the press began, m_6050_
 * steps its scale by 0.05, and tab presses change which group is listed.
 */
package net.belrenex.com.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.belrenex.com.client.hud.HudLayoutStore;

/**
 * 自由配置HUD編集: 実際のHUD要素を配置どおり表示し、ドラッグで移動。
 * ホイール=拡大縮小, 右クリック=表示切替, 中クリック=リセット。
 */
public class HudLayoutScreen extends Screen {

    /**
     * One editable element: key is the HudLayoutStore lookup key, and label is the sample text
     * that is both drawn and measured to size the box and the hit area.
     */
    static final class Item {
        final String key;
        final String label;
        final int fx, fy; // デフォルト位置
        Item(String key, String label, int fx, int fy) { this.key = key; this.label = label; this.fx = fx; this.fy = fy; }
    }

    /**
     * Order of the add calls is both the draw order and the tie-break order in hit.
     */
    private final List<Item> items = new ArrayList<>();
    /**
     * Kept across events so dragging and scaling still act on the item after the pointer leaves
     * its box; cleared on every tab switch.
     */
    private Item selected;
    /**
     * Drag positions are computed from these start values plus the total pointer offset, not
     * accumulated per event, so rounding never builds up.
     */
    private double dragMouseX, dragMouseY; // ドラッグ開始マウス
    private int dragItemX, dragItemY;      // ドラッグ開始要素位置

    public HudLayoutScreen() { super(Component.m_237113_("Jujutsu Insight - HUD\u8a2d\u5b9a")); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // If m_7856_ runs again on this instance, clearing first keeps each key from being listed
        // twice.
        items.clear();
        // Technique defaults hang off f_96544_ so they follow the bottom edge: with sh = 240,
        // technique_icon defaults to (20, 155). The other entries use fixed top-left offsets.
        int sh = f_96544_;

        add("technique_icon", "\u8853\u5f0fHUD\uff08\u4f4d\u7f6e\u30fb\u30b5\u30a4\u30ba\uff09", 20, sh - 85);
        // 術式名・Cost・CEをアイコンの右上に縦並び
        add("technique_name", "\u8853\u5f0f: \u8d64", 78, sh - 81);
        add("technique_cost", "Cost: 100", 78, sh - 69);
        add("technique_ce", "CE: 750 / 1000", 78, sh - 57);
        add("technique_duration", "\u52b9\u679c\u6642\u9593: 8.0\u79d2", 36, sh - 73);
        add("technique_use", "\u6280\u4f7f\u7528: Z", 78, sh - 43);
        add("technique_function", "\u6280\u5909\u66f4", 78, sh - 34);
        add("technique_swap", "\u8853\u5f0f\u5909\u66f4: C", 78, sh - 25);

        // プレイヤー状態: チャージ・黒閃・名声・階級・呪力全回復
        add("technique_charge", "\u30c1\u30e3\u30fc\u30b8: \u3042\u30682.4\u79d2", 5, 15);
        add("black_flash", "\u9ed2\u9583\u78ba\u7387: 25%", 5, 4);
        add("fame", "\u540d\u58f0: 1250", 5, 48);
        add("rank", "\u968e\u7d1a: 1\u7d1a", 5, 59);
        add("needed_fame", "\u5fc5\u8981\u540d\u58f0: 2000", 5, 70);
        add("ce_recovery", "\u546a\u529b\u5168\u56de\u5fa9\u307e\u3067: 12.0\u79d2", 5, 81);
        // 生得領域の下にクールダウン・技使用可・疲労・焼き切れ
        add("technique_cooldown", "\u8853\u5f0f\u30af\u30fc\u30eb\u30c0\u30a6\u30f3: 12.0\u79d2", 5, 125);
        add("technique_use_state", "\u8853\u5f0f\u4f7f\u7528\u72b6\u614b: \u53ef\u80fd", 5, 136);
        add("rct_fatigue", "\u53cd\u8ee2\u8853\u5f0f\u75b2\u52b4: \u3042\u30684.0\u79d2", 5, 136);
        add("burnout", "\u8853\u5f0f\u713c\u304d\u5207\u308c: \u3042\u30686.0\u79d2", 5, 147);
        // ゲージ
        add("gauge_dust", "DUST\u30b2\u30fc\u30b8: \u2191\u25a0\u25a0\u25a0\u25a0\u25a0", 5, 169);
        add("gauge_power", "POWER\u30b2\u30fc\u30b8: \u2191\u25a0\u25a0\u25a0\u25a0\u25a0", 5, 180);
        add("gauge_star", "\u661f\u306e\u6012\u308a\u30b2\u30fc\u30b8: \u2191\u25a0\u25a0\u25a0\u25a0\u25a0", 5, 191);
        // 生得領域（左列）
        add("domain_amp", "\u9818\u57df\u5c55\u5ef6: \u6709\u52b9", 5, 92);
        add("simple_domain", "\u7c21\u6613\u9818\u57df: \u6709\u52b9", 5, 103);
        add("domain_state", "\u9818\u57df: \u3042\u30688.0\u79d2", 5, 114);
        // 六眼系を縦一列に
        add("target_ce", "\u76f8\u624b\u306e\u546a\u529b\u91cf: 1800 / 2500", 20, 100);
        add("target_technique", "\u76f8\u624b\u306e\u8853\u5f0f: \u5341\u7a2e\u5f71\u6cd5\u8853", 20, 111);
        add("attack_risk", "\u653b\u6483\u5371\u967a\u5ea6: \u9ad8", 20, 122);
    }

    private void add(String key, String label, int fx, int fy) { items.add(new Item(key, label, fx, fy)); }

    /**
     * Stored position for the key, with the item's own default passed along.
     */
    private int ix(Item it) { return HudLayoutStore.x(it.key, it.fx); }
    private int iy(Item it) { return HudLayoutStore.y(it.key, it.fy); }

    /** 0戦闘情報 / 1術式HUD / 2六眼 / 3防御・特殊 */
    private int group = 0;
    private static final String[] GROUPS = {"\u6226\u95d8\u60c5\u5831", "\u8853\u5f0fHUD", "\u516d\u773c", "\u9632\u5fa1\u30fb\u7279\u6b8a"};

    private String groupHint() {
        switch (group) {
            case 0: return "\u6226\u95d8\u60c5\u5831\uff08\u305d\u306e\u4ed6\u6226\u95d8\u60c5\u5831\u3082\u3053\u3053 / \u5404\u9805\u76ee\u306f\u500b\u5225\u79fb\u52d5\uff09";
            case 1: return "\u5de6\u4e0b\u306e\u8853\u5f0fHUD\u5168\u4f53\u3092\u79fb\u52d5 / \u30db\u30a4\u30fc\u30eb\u3067\u30b5\u30a4\u30ba\u5909\u66f4";
            case 2: return "\u516d\u773c\uff08\u76f8\u624b\u60c5\u5831\u30fb\u653b\u6483\u5371\u967a\u5ea6\uff09";
            default: return "\u9632\u5fa1\u30fb\u7279\u6b8a\uff08\u9818\u57df\u5c55\u5ef6\u30fb\u7c21\u6613\u9818\u57df\u30fb\u9818\u57df\u72b6\u614b\uff09";
        }
    }

    /**
     * Matches keys by string equality; any key not listed here falls into group 0, so a new HUD
     * element needs an entry to appear on another tab.
     */
    private int groupFor(Item it) {
        String k = it.key;
        if ("technique_icon".equals(k)) return 1;
        if ("technique_name".equals(k) || "technique_cost".equals(k) || "technique_ce".equals(k)
                || "technique_duration".equals(k) || "technique_use".equals(k) || "technique_function".equals(k) || "technique_swap".equals(k)) return 4;
        if ("target_ce".equals(k) || "target_technique".equals(k) || "attack_risk".equals(k)) return 2;
        if ("domain_amp".equals(k) || "simple_domain".equals(k) || "domain_state".equals(k)) return 3;
        return 0;
    }

    // 4はタブ表示できないのでhit/描画から除外される

    private int tabStartX() { return Math.max(4, this.f_96543_ / 2 - (GROUPS.length * 76 / 2)); }
    /**
     * Tabs are 74 wide on a 76-pixel pitch from tabStartX, which centres the 304-wide row but
     * never starts it left of x = 4. With f_96543_ = 400 the row starts at 200 − 152 = 48, so tab
     * 1 spans 124–198. A point in the 2-pixel gaps or outside y 22–42 gives −1.
     */
    private int tabAt(double mx, double my) {
        if (my < 22 || my > 42) return -1;
        int sx = tabStartX();
        for (int i = 0; i < GROUPS.length; i++) {
            int x0 = sx + i * 76;
            if (mx >= x0 && mx <= x0 + 74) return i;
        }
        return -1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // The translucent backdrop is filled first so the tabs and boxes painted after it sit on
        // top.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xCC080B10);
        g.m_280137_(f_96547_, "HUD\u7de8\u96c6: \u5b9f\u969b\u306e\u8868\u793a\u3092\u30c9\u30e9\u30c3\u30b0 / \u30db\u30a4\u30fc\u30eb=\u62e1\u5927\u7e2e\u5c0f / \u53f3\u30af\u30ea\u30c3\u30af=\u8868\u793a\u5207\u66ff / \u4e2d\u30af\u30ea\u30c3\u30af=\u30ea\u30bb\u30c3\u30c8", f_96543_ / 2, 7, 0xFFFFFF);

        // タブ
        int sx = tabStartX();
        // Geometry here must match tabAt exactly, or what is drawn and what is clickable will
        // disagree.
        for (int i = 0; i < GROUPS.length; i++) {
            int x0 = sx + i * 76, x1 = x0 + 74, y0 = 22, y1 = 42;
            boolean act = (i == group);
            g.m_280509_(x0, y0, x1, y1, act ? 0xDDFF9D21 : 0xBB1D2633);
            g.m_280509_(x0, y0, x1, y0 + 2, act ? 0xFFFFD166 : 0xFF7FA9D8);
            g.m_280137_(f_96547_, GROUPS[i], (x0 + x1) / 2, 28, act ? 0xFFFFFF : 0xE8EDF3);
        }
        g.m_280137_(f_96547_, groupHint(), f_96543_ / 2, 46, 0xE8EDF3);

        // Each box pads the label width by 5 on both sides and spans y − 4 to y + 16, with four
        // 1-pixel fills as the border. Colours come in one pair each for selected, visible and
        // hidden, and selection takes precedence.
        for (Item it : items) {
            if (groupFor(it) != group) continue;
            int x = ix(it), y = iy(it);
            boolean vis = HudLayoutStore.visible(it.key);
            boolean act = (it == selected);
            int col = act ? 0xDDFF9D21 : (vis ? 0xBB1D2633 : 0xBB5A2020);
            int border = act ? 0xFFFFD166 : (vis ? 0xFF7FA9D8 : 0xFFB85C5C);
            // 背景＋枠線（要素が単独で見えるボックス）
            g.m_280509_(x - 5, y - 4, x + f_96547_.m_92895_(it.label) + 5, y + 16, col);
            g.m_280509_(x - 5, y - 4, x + f_96547_.m_92895_(it.label) + 5, y - 3, border);
            g.m_280509_(x - 5, y + 15, x + f_96547_.m_92895_(it.label) + 5, y + 16, border);
            g.m_280509_(x - 5, y - 4, x - 4, y + 16, border);
            g.m_280509_(x + f_96547_.m_92895_(it.label) + 4, y - 4, x + f_96547_.m_92895_(it.label) + 5, y + 16, border);
            // Hidden items are still listed, with a prefix, so they can be selected and switched
            // back on.
            String text = (vis ? "" : "[OFF] ") + it.label;
            g.m_280056_(f_96547_, text, x, y, act ? 0xFFFFFF : 0xE8EDF3, true);
        }
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Among active-tab items whose hit area contains the pointer (x from −7 to label width + 7, y
     * from −7 to +19 relative to the anchor, a little larger than the drawn box), returns the one
     * whose anchor is nearest by squared distance. Ties keep the earlier item. Example: pointer
     * (30, 20) against anchors (25, 18) and (28, 10) gives 29 against 104, so the first wins.
     */
    private Item hit(double mx, double my) {
        Item best = null; double bestDistance = Double.MAX_VALUE;
        for (Item it : items) {
            if (groupFor(it) != group) continue;
            double dx = mx - ix(it); double dy = my - iy(it);
            if (dx < -7 || dx > f_96547_.m_92895_(it.label) + 7 || dy < -7 || dy > 19) continue;
            double d = dx * dx + dy * dy;
            if (d < bestDistance) { bestDistance = d; best = it; }
        }
        return best;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // タブクリック
        if (button == 0) {
            int tab = tabAt(mx, my);
            if (tab >= 0) { group = tab; selected = null; return true; }
        }
        // Any button on a box selects it, but only buttons 0, 1 and 2 are consumed here; others
        // fall through to super with the new selection kept.
        Item h = hit(mx, my);
        if (h != null) {
            selected = h;
            // Stores the press point and the item's position at that moment for m_7979_ to offset
            // from.
            if (button == 0) { dragMouseX = mx; dragMouseY = my; dragItemX = ix(h); dragItemY = iy(h); return true; }
            if (button == 1) { HudLayoutStore.setVisible(h.key, !HudLayoutStore.visible(h.key)); return true; }
            if (button == 2) { HudLayoutStore.reset(h.key); return true; }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    // mouseDragged(double,double,int,double,double)
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        // The group check stops a drag from moving a selection whose tab is no longer shown.
        // Example: item at (20, 155), press at (30, 160), pointer now (45.6, 150.2) gives offsets
        // 15.6 → 16 and −9.8 → −10, so the item moves to (36, 145).
        if (button == 0 && selected != null && groupFor(selected) == group) {
            HudLayoutStore.setPosition(selected.key, dragItemX + (int) Math.round(mx - dragMouseX), dragItemY + (int) Math.round(my - dragMouseY));
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        Item h = hit(mx, my);
        // With no box under the pointer, the selection is the fallback, but only while its tab is
        // active.
        if (h == null) h = selected != null && groupFor(selected) == group ? selected : null;
        if (h != null) {
            float s = HudLayoutStore.scale(h.key);
            // Only the sign of delta matters: one step of 0.05 per event, and a delta of exactly 0
            // counts as a decrease. No clamping is done here.
            HudLayoutStore.setScale(h.key, s + (delta > 0 ? 0.05F : -0.05F));
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public void m_7379_() { super.m_7379_(); }
}
