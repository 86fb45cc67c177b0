/*
 * Shows a two-panel settings screen where the player switches HUD config flags and steps through a
 * scroll-modifier choice. The constructor builds a fixed tree of Category, Section and Setting
 * once. Each render pass draws the category list on the left and the sections of the selected
 * category on the right. While drawing the right panel, it rebuilds settingRows, the hit boxes
 * that later mouse clicks are matched against. Both scroll offsets are clamped against maxima: the
 * list maximum comes from the layout, and the detail maximum from the last render. Clicks write
 * straight into the ForgeConfigSpec values, and m_7379_ saves the spec before handing off to the
 * superclass.
 */
package net.belrenex.com.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.common.ForgeConfigSpec;
import net.belrenex.com.config.ModernJujutsuConfig;

import org.jetbrains.annotations.NotNull;

public class ModernHudConfigScreen extends Screen {

    // ── Layout constants ──────────────────────────────────────────────────────
    private static final int PANEL_TOP        = 35;
    /**
     * Each category row holds three text lines, drawn 4, 14 and 24 pixels below the row top, so
     * the row must stay tall enough for all three.
     */
    private static final int LIST_ROW_H       = 36;
    /**
     * Setting rows centre a 14-pixel pill inside this height, which gives (22 - 14) / 2 = 4 pixels
     * above it.
     */
    private static final int SETTING_ROW_H    = 22;
    private static final int ICON_SIZE        = 16;

    // ── Colors ────────────────────────────────────────────────────────────────
    private static final int C_WHITE           = 0xFFFFFFFF;
    private static final int C_SUBTLE          = 0xFFAAAAAA;
    private static final int C_MUTED           = 0xFF777777;
    private static final int C_OK              = 0xFF55FF55;
    private static final int C_WARN            = 0xFFFFDD55;
    private static final int C_ERR             = 0xFFFF5555;

    private static final int RADIUS            = 6;
    /**
     * Colours are ARGB with alpha in the top byte, so the panel fill is a translucent black with
     * alpha 0x70.
     */
    private static final int C_PANEL = 0x70000000;
    private static final int C_BOX     = 0x1FFFFFFF;
    private static final int C_BORDER  = 0x22FFFFFF;
    private static final int C_SEL     = 0x33FFFFFF;
    private static final int C_HOVER   = 0x1AFFFFFF;

    // ── Icon textures ─────────────────────────────────────────────────────────
    private static final ResourceLocation ICON_DEFAULT   = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_default.png");
    private static final ResourceLocation ICON_PUNCH     = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_punch.png");
    private static final ResourceLocation ICON_MAGIC     = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_magic.png");
    private static final ResourceLocation ICON_DOMAIN    = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_domain_expansion2.png");
    private static final ResourceLocation ICON_COOLDOWN  = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_cooldown.png");
    private static final ResourceLocation ICON_FLY       = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_fly.png");
    private static final ResourceLocation ICON_GUARD     = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/guard.png");
    private static final ResourceLocation ICON_TECHNIQUE = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/overlay_technique.png");
    private static final ResourceLocation ICON_SIMPLE_DOMAIN = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/overlay_simple_domain.png");
    private static final ResourceLocation ICON_RCT       = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/overlay_reversed_cursed_technique.png");
    private static final ResourceLocation ICON_DOMAIN_AMP = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/overlay_domain_amplification.png");

    // ── State ─────────────────────────────────────────────────────────────────
    private final List<Category> categories  = new ArrayList<>();
    /**
     * Rebuilt on every detail render, so clicks are tested against the row positions from the most
     * recent frame.
     */
    private final List<ClickRow> settingRows = new ArrayList<>();
    /**
     * Must stay a valid index into categories, because each render calls
     * categories.get(selectedIndex); only handleListClick changes it, and only to a loop index.
     */
    private int selectedIndex      = 0;
    private int listScrollOffset   = 0;
    private int maxListScroll      = 0;
    private int detailScrollOffset = 0;
    /**
     * Only known after a detail render, so a scroll before the first frame is clamped to 0.
     */
    private int maxDetailScroll    = 0;
    /**
     * Counts calls to m_86600_ and drives the sliding description text in the category rows.
     */
    private int guiTicks           = 0;

    private FlatButton closeButton;
    private FlatButton layoutButton;

    // ── Constructor ───────────────────────────────────────────────────────────
    public ModernHudConfigScreen() {
        super(Component.m_237113_("Modern Jujutsu HUD Config"));
        buildCategories();
    }

    // ── Button setup ──────────────────────────────────────────────────────────
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The footer row sits 30 pixels above f_96544_, below the panels, which end 45 pixels
        // above it.
        int footerY = this.f_96544_ - 30;
        int center = this.f_96543_ / 2;
        closeButton = new FlatButton(center - 50, footerY, 100, 20,
                Component.m_237113_("Save & Close"),
                button -> this.m_7379_());
        layoutButton = new FlatButton(20, footerY, 110, 20,
                Component.m_237113_("Edit Layout"),
                button -> f_96541_.m_91152_(new HudLayoutScreen()));
        this.m_142416_(closeButton);
        this.m_142416_(layoutButton);
        // Scroll bounds depend on the screen size, so they are recomputed whenever this runs. That
        // also re-clamps the current offset to the new range.
        recalculateListScrollBounds();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        guiTicks++;
    }

    // ── Category definitions ──────────────────────────────────────────────────
    private void buildCategories() {
        // Clearing first means a second call replaces the tree instead of adding duplicate
        // categories.
        categories.clear();

        categories.add(new Category("General", "Master switch & effects", ICON_DEFAULT,
                new Section("Master Switch",
                        Setting.toggle("Modern HUD", ICON_DEFAULT, ModernJujutsuConfig.ENABLE_MODERN_HUD)
                ),
                new Section("Effects",
                        Setting.toggle("Domain Anim", ICON_DOMAIN, ModernJujutsuConfig.SHOW_DOMAIN_ANIMATION)
                ),
                new Section("Scroll Wheel",
                        Setting.toggle("Scroll Cycle", ICON_DEFAULT, ModernJujutsuConfig.ENABLE_SCROLL_WHEEL_CYCLING),
                        Setting.cycle("Scroll Modifier", ICON_DEFAULT, ModernJujutsuConfig.SCROLL_CYCLE_MODIFIER)
                )
        ));

        categories.add(new Category("Combat", "Skill, cursed energy & cooldown", ICON_PUNCH,
                new Section("Visibility",
                        Setting.toggle("Combat HUD", ICON_PUNCH, ModernJujutsuConfig.SHOW_COMBAT_HUD)
                )
        ));

        categories.add(new Category("Movement", "Fly, double jump & backstep", ICON_FLY,
                new Section("Visibility",
                        Setting.toggle("Movement HUD", ICON_FLY, ModernJujutsuConfig.SHOW_MOVEMENT_HUD)
                )
        ));

        categories.add(new Category("Defensive", "Guard & just guard", ICON_GUARD,
                new Section("Visibility",
                        Setting.toggle("Defensive HUD", ICON_GUARD, ModernJujutsuConfig.SHOW_DEFENSIVE_HUD)
                )
        ));

        categories.add(new Category("Abilities", "Technique, domain & RCT", ICON_MAGIC,
                new Section("Visibility",
                        Setting.toggle("Abilities HUD", ICON_MAGIC, ModernJujutsuConfig.SHOW_ABILITIES_HUD)
                ),
                new Section("Ability Icons",
                        Setting.toggle("Technique", ICON_TECHNIQUE, ModernJujutsuConfig.SHOW_TECHNIQUE_ABILITY),
                        Setting.toggle("Simple Domain", ICON_SIMPLE_DOMAIN, ModernJujutsuConfig.SHOW_SIMPLE_DOMAIN_ABILITY),
                        Setting.toggle("RCT", ICON_RCT, ModernJujutsuConfig.SHOW_RCT_ABILITY),
                        Setting.toggle("Domain Amp", ICON_DOMAIN_AMP, ModernJujutsuConfig.SHOW_DOMAIN_AMP_ABILITY)
                )
        ));

        categories.add(new Category("Six Eyes", "Analysis display", ICON_DEFAULT,
                new Section("Display",
                        Setting.toggle("Six Eyes", ICON_DEFAULT, ModernJujutsuConfig.SHOW_SIX_EYES_HUD),
                        Setting.toggle("Six Eyes Hologram", ICON_DEFAULT, ModernJujutsuConfig.SIX_EYES_HOLOGRAM_MODE)
                )
        ));

        categories.add(new Category("Status", "Temporary status effects", ICON_COOLDOWN,
                new Section("Visibility",
                        Setting.toggle("Temp Status", ICON_COOLDOWN, ModernJujutsuConfig.SHOW_TEMP_STATUS_HUD)
                )
        ));
    }

    // ── Layout helpers ────────────────────────────────────────────────────────
    private int listTop()    { return PANEL_TOP + 30; }
    /**
     * Ends 4 pixels above the panel bottom (f_96544_ - 45), so the list clip stays inside the
     * rounded panel.
     */
    private int listBottom() { return this.f_96544_ - 45 - 4; }
    /**
     * The left panel ends at 35% of f_96543_, with the fraction truncated by the int cast.
     */
    private int leftPanelRight() { return (int) (this.f_96543_ * 0.35); }

    private void recalculateListScrollBounds() {
        // Example: with f_96544_ = 240, listBottom is 191 and listTop is 65, so visible = 126;
        // seven categories need 7 * 36 = 252, which gives maxListScroll = 126.
        int visible = listBottom() - listTop();
        int full    = categories.size() * LIST_ROW_H;
        maxListScroll = Math.max(0, full - visible);
        // Clamps an offset left over from an older layout into the new 0..maxListScroll range.
        listScrollOffset = Math.min(Math.max(0, listScrollOffset), maxListScroll);
    }

    // ── Render ────────────────────────────────────────────────────────────────
    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderCustomBackground(graphics);
        renderHeader(graphics);

        int panelBottom = this.f_96544_ - 45;
        int leftRight   = leftPanelRight();

        // Left panel background
        fillRound(graphics, 20, PANEL_TOP, leftRight, panelBottom, RADIUS, C_PANEL);
        graphics.m_280056_(this.f_96547_, "Settings", 32, PANEL_TOP + 11, C_SUBTLE, false);
        graphics.m_280509_(30, PANEL_TOP + 25, leftRight - 10, PANEL_TOP + 26, C_BORDER);

        renderList(graphics, leftRight, mouseX, mouseY);

        // Right panel background
        int rightX     = leftRight + 10;
        int rightW     = this.f_96543_ - rightX - 20;
        fillRound(graphics, rightX, PANEL_TOP, rightX + rightW, panelBottom, RADIUS, C_PANEL);

        // Detail header
        Category selected = categories.get(selectedIndex);
        drawIcon(graphics, selected.icon, rightX + 10, PANEL_TOP + 5, ICON_SIZE, true);
        graphics.m_280056_(this.f_96547_, selected.label, rightX + 10 + ICON_SIZE + 6, PANEL_TOP + 9, C_WHITE, false);
        graphics.m_280509_(rightX + 10, PANEL_TOP + 25, rightX + rightW - 10, PANEL_TOP + 26, C_BORDER);

        // Scrollable detail panel (clipped)
        int contentTop = PANEL_TOP + 30;
        int contentBottom = panelBottom - 2;
        // Opens a clip for the detail content, closed again by m_280618_, so rows scrolled past
        // the header or footer are cut off.
        graphics.m_280588_(rightX, contentTop, rightX + rightW, contentBottom);
        renderDetails(graphics, rightX + 10, contentTop, contentBottom, rightW - 20, mouseX, mouseY);
        graphics.m_280618_();

        // Scrollbar
        drawScrollbar(graphics, rightX + rightW - 6, contentTop + 2, contentBottom - 4,
                detailScrollOffset, maxDetailScroll);

        // Calling the superclass last lets it draw over the custom panels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderCustomBackground(GuiGraphics graphics) {
        this.m_280273_(graphics);
        // A translucent black fill over the whole screen darkens the background behind the panels.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x55000000);
    }

    private void renderHeader(GuiGraphics graphics) {
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, C_WHITE);
        graphics.m_280137_(this.f_96547_,
                "Select a category on the left to toggle individual HUD elements.",
                this.f_96543_ / 2, 20, C_SUBTLE);
    }

    // ── Left list ─────────────────────────────────────────────────────────────
    private void renderList(GuiGraphics graphics, int leftRight, int mx, int my) {
        int top    = listTop();
        int bottom = listBottom();
        graphics.m_280588_(20, top, leftRight, bottom);

        for (int i = 0; i < categories.size(); i++) {
            // Example: top = 65, listScrollOffset = 10, i = 2 gives rowTop = 65 - 10 + 72 = 127.
            int rowTop    = top - listScrollOffset + i * LIST_ROW_H;
            int rowBottom = rowTop + LIST_ROW_H;
            // Skips only rows that lie wholly outside the list area; partly visible rows are drawn
            // and trimmed by the clip.
            if (rowBottom < top || rowTop > bottom) continue;

            // The extra top and bottom tests stop a row that is scrolled under the clip edge from
            // showing a hover under the cursor.
            boolean hovered = mx >= 20 && mx <= leftRight
                    && my >= rowTop && my < rowBottom
                    && my >= top && my <= bottom;
            renderCategoryRow(graphics, categories.get(i), i, rowTop, rowBottom, hovered, leftRight);
        }

        graphics.m_280618_();
        drawScrollbar(graphics, leftRight - 6, top + 2, bottom - 2, listScrollOffset, maxListScroll);
    }

    private void renderCategoryRow(GuiGraphics graphics, Category c, int index, int rowTop, int rowBottom,
                                   boolean hovered, int rightEdge) {
        boolean selected = index == selectedIndex;
        // A value of 0 means there is no background, so neither the fill nor its rounded corners
        // are drawn.
        int bg = selected ? C_SEL : (hovered ? C_HOVER : 0);
        if (bg != 0) {
            fillRound(graphics, 25, rowTop + 1, rightEdge - 9, rowBottom - 1, 4, bg);
        }
        if (selected) {
            // A thin green bar at the row's left edge marks the selected category.
            graphics.m_280509_(28, rowTop + 9, 30, rowBottom - 9, C_OK);
        }

        drawIcon(graphics, c.icon, 35, rowTop + 10, ICON_SIZE, true);

        int textX = 57;
        // Text may run up to 9 pixels short of the panel edge, which leaves room for the scrollbar
        // at rightEdge - 6.
        int maxW  = rightEdge - 5 - textX - 4;
        graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(c.label, maxW), textX, rowTop + 4, C_WHITE, false);

        int subX = textX;
        int subW = this.f_96547_.m_92895_(c.description);
        // Example: with overflow = 30, period = 70 and t advancing once every 6 ticks, the text
        // slides left by up to 30 pixels, holds for the rest of the 70 steps, then jumps back.
        // Without a hover it does not move.
        if (subW > maxW && hovered) {
            int overflow = subW - maxW;
            int period   = overflow + 40;
            int t = (guiTicks / 6) % period;
            subX = textX - Math.min(t, overflow);
        }
        graphics.m_280056_(this.f_96547_, c.description, subX, rowTop + 14, C_SUBTLE, false);

        int total   = c.totalToggles();
        int enabled = c.enabledToggles();
        // Green when every toggle is on, red when none is, yellow otherwise; a category with zero
        // toggles would show green.
        int statusColor = enabled == total ? C_OK : (enabled == 0 ? C_ERR : C_WARN);
        graphics.m_280056_(this.f_96547_, enabled + "/" + total + " enabled",
                textX, rowTop + 24, statusColor, false);
    }

    // ── Right details ─────────────────────────────────────────────────────────
    private void renderDetails(GuiGraphics graphics, int x, int top, int bottom, int w, int mx, int my) {
        // Cleared before drawing, so hit boxes from another category or an older scroll position
        // cannot receive clicks.
        settingRows.clear();
        Category c = categories.get(selectedIndex);

        int startY = top + 4 - detailScrollOffset;
        int y = startY;
        for (Section s : c.sections) {
            // Each section adds its own height plus a 6-pixel gap, and the gap is also counted
            // after the last section.
            y += section(graphics, s, x, y, w, top, bottom, mx, my) + 6;
        }

        int total = y - startY;
        // Example: General has sections of 47, 47 and 69 pixels, so total = 53 + 53 + 75 = 181;
        // with bottom - top = 150 the visible height is 146 and maxDetailScroll = 35.
        maxDetailScroll = Math.max(0, total - (bottom - top - 4));
        // Re-clamps right away so an offset from a taller layout or a resized screen cannot leave
        // the content scrolled past its end.
        detailScrollOffset = Math.min(Math.max(0, detailScrollOffset), maxDetailScroll);
    }

    private int section(GuiGraphics graphics, Section s, int x, int y, int w,
                        int clipTop, int clipBottom, int mx, int my) {
        // A 19-pixel title band, one row per setting, and 6 pixels of padding; four settings give
        // 19 + 88 + 6 = 113.
        int total  = 19 + s.settings.size() * SETTING_ROW_H + 6;
        int boxRight = x + w - 8;
        fillRound(graphics, x, y, boxRight, y + total, RADIUS, C_BOX);
        graphics.m_280056_(this.f_96547_, s.title, x + 6, y + 5, C_WHITE, false);
        graphics.m_280509_(x + 6, y + 15, boxRight - 6, y + 16, C_BORDER);

        for (int i = 0; i < s.settings.size(); i++) {
            Setting st = s.settings.get(i);
            int rowTop = y + 19 + i * SETTING_ROW_H;
            int rowBottom = rowTop + SETTING_ROW_H;

            boolean hovered = mx >= x + 2 && mx <= boxRight - 2
                    && my >= rowTop && my < rowBottom
                    && my >= clipTop && my <= clipBottom;
            if (hovered) {
                fillRound(graphics, x + 2, rowTop, boxRight - 2, rowBottom, 4, C_HOVER);
            }

            // Icon
            drawIcon(graphics, st.icon, x + 8, rowTop + 3, ICON_SIZE, st.isOn());

            // Label
            graphics.m_280056_(this.f_96547_, st.label, x + 8 + ICON_SIZE + 6, rowTop + 7,
                    st.isOn() ? C_WHITE : C_MUTED, false);

            // Pill
            String pillText = st.pillText();
            // Pill width is the text width plus 12 pixels of padding, but never less than 36, so
            // ON and OFF pills line up.
            int pillW = Math.max(36, this.f_96547_.m_92895_(pillText) + 12);
            int pillH = 14;
            int pillX = boxRight - 8 - pillW;
            int pillY = rowTop + (SETTING_ROW_H - pillH) / 2;
            int pillBg = st.pillBackground(hovered);
            // A radius of pillH / 2 = 7 equals half the height, so fillRound turns the pill into a
            // full capsule.
            fillRound(graphics, pillX, pillY, pillX + pillW, pillY + pillH, pillH / 2, pillBg);
            graphics.m_280056_(this.f_96547_, pillText,
                    pillX + (pillW - this.f_96547_.m_92895_(pillText)) / 2,
                    pillY + (pillH - 8) / 2, st.pillColor(), false);

            // Every row is recorded, even ones drawn outside the clip; the content-area test in
            // handleSettingClick filters those out.
            settingRows.add(new ClickRow(st, x + 2, boxRight - 2, rowTop, rowBottom));
        }

        return total;
    }

    // ── Input ─────────────────────────────────────────────────────────────────
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Offering the click to the superclass first gives the footer buttons priority over the
        // panels.
        if (super.m_6375_(mx, my, button)) return true;
        // Only button 0 selects or toggles anything; other buttons fall through unhandled.
        if (button != 0) return false;
        if (handleListClick(mx, my)) return true;
        return handleSettingClick(mx, my);
    }

    private boolean handleListClick(double mx, double my) {
        int top    = listTop();
        int bottom = listBottom();
        // Clicks outside the visible list area are ignored, so rows scrolled under the clip cannot
        // be selected.
        if (mx < 20 || mx > leftPanelRight() || my < top || my > bottom) return false;
        for (int i = 0; i < categories.size(); i++) {
            int rowTop = top - listScrollOffset + i * LIST_ROW_H;
            if (my < rowTop || my >= rowTop + LIST_ROW_H) continue;
            // Clicking the already selected row keeps its detail scroll and plays no sound, but it
            // still consumes the click.
            if (selectedIndex != i) {
                selectedIndex      = i;
                detailScrollOffset = 0;
                playClick();
            }
            return true;
        }
        return false;
    }

    private boolean handleSettingClick(double mx, double my) {
        int rightX = leftPanelRight() + 10;
        int rightW = this.f_96543_ - rightX - 20;
        int contentTop    = PANEL_TOP + 30;
        // f_96544_ - 47 equals the contentBottom used when rendering, so the click area matches
        // the clipped detail area.
        if (mx < rightX || mx > rightX + rightW || my < contentTop || my > this.f_96544_ - 47) {
            return false;
        }
        // The first hit box that contains the point wins; rows do not overlap, so at most one
        // matches.
        for (ClickRow row : settingRows) {
            if (mx >= row.left && mx <= row.right
                    && my >= row.top && my < row.bottom) {
                row.setting.activate();
                playClick();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // The panel to scroll is chosen by x alone. A positive delta moves content up: a delta of
        // 1.0 lowers the offset by 15 pixels before clamping.
        if (mx <= leftPanelRight()) {
            listScrollOffset -= (int) (delta * 15);
            listScrollOffset = Math.min(Math.max(0, listScrollOffset), maxListScroll);
        } else {
            detailScrollOffset -= (int) (delta * 15);
            detailScrollOffset = Math.min(Math.max(0, detailScrollOffset), maxDetailScroll);
        }
        // Scroll events are always consumed, even when the offset is already at a limit.
        return true;
    }

    @Override
    public void m_7379_() {
        // Saving before the superclass call means every toggle change is written out when the
        // screen closes this way.
        ModernJujutsuConfig.SPEC.save();
        super.m_7379_();
    }

    // ── Helpers ───────────────────────────────────────────────────────────────
    private static void playClick() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
    }

    private static void drawIcon(GuiGraphics graphics, ResourceLocation icon, int x, int y, int size, boolean full) {
        RenderSystem.enableBlend();
        // Disabled icons are drawn at 40% alpha, and the shader colour is then reset so later
        // draws are not tinted.
        if (!full) RenderSystem.setShaderColor(1f, 1f, 1f, 0.4f);
        graphics.m_280163_(icon, x, y, 0f, 0f, size, size, size, size);
        if (!full) RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    // ── Scanline rounded rect ─────────────────────────────────────────────────
    private static void fillRound(GuiGraphics g, int x1, int y1, int x2, int y2, int r, int color) {
        int w = x2 - x1, h = y2 - y1;
        if (w <= 0 || h <= 0) return;
        // The radius is capped at half the shorter side, so tiny or thin shapes never get corners
        // that overlap.
        r = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        if (r == 0) { g.m_280509_(x1, y1, x2, y2, color); return; }
        for (int i = 0; i < r; i++) {
            // Each of the top and bottom r scanlines is inset along a circle measured at the pixel
            // centre. For r = 6, i = 0: d = 5.5, sqrt(36 - 30.25) ≈ 2.40, and ceil(6 - 2.40) = 4.
            double d   = r - i - 0.5;
            int inset  = (int) Math.ceil(r - Math.sqrt(r * r - d * d));
            g.m_280509_(x1 + inset, y1 + i,     x2 - inset, y1 + i + 1, color);
            g.m_280509_(x1 + inset, y2 - i - 1, x2 - inset, y2 - i,     color);
        }
        // When h equals 2r the corner scanlines already cover every row, so the middle band is
        // skipped.
        if (h - 2 * r > 0) {
            g.m_280509_(x1, y1 + r, x2, y2 - r, color);
        }
    }

    private static void drawScrollbar(GuiGraphics graphics, int x, int top, int bottom, int offset, int max) {
        if (max <= 0) {
            return;
        }
        int track = bottom - top;
        if (track <= 0) {
            return;
        }
        // The thumb shrinks as content grows: track = 120 and max = 60 give 14400 / 180 = 80, and
        // it never goes below 16 pixels.
        int thumbH = Math.max(16, track * track / (track + max));
        // The thumb moves linearly over the free track: with offset 30 of 60 it sits (120 - 80) *
        // 30 / 60 = 20 pixels down. The long cast keeps the product from overflowing.
        int thumbY = top + (int) ((long) (track - thumbH) * offset / max);
        graphics.m_280509_(x, top, x + 2, bottom, 0x14FFFFFF);
        graphics.m_280509_(x, thumbY, x + 2, thumbY + thumbH, 0x66FFFFFF);
    }

    // ── Data classes ──────────────────────────────────────────────────────────
    private static class Category {
        /**
         * Label, description and icon are shown in the list row and in the detail header.
         */
        final String label;
        final String description;
        final ResourceLocation icon;
        final List<Section> sections = new ArrayList<>();

        /**
         * The varargs sections are copied into the list in order, which is the order they are
         * drawn.
         */
        Category(String label, String description, ResourceLocation icon, Section... sections) {
            this.label       = label;
            this.description = description;
            this.icon        = icon;
            for (Section s : sections) this.sections.add(s);
        }

        /**
         * Counts only toggle-backed settings, so General reports 3 even though it lists 4
         * settings.
         */
        int totalToggles() {
            int n = 0;
            for (Section s : sections)
                for (Setting st : s.settings)
                    if (st.toggle != null) n++;
            return n;
        }
        int enabledToggles() {
            int n = 0;
            for (Section s : sections)
                for (Setting st : s.settings)
                    if (st.toggle != null && st.toggle.get()) n++;
            return n;
        }
    }

    private static class Section {
        final String title;
        final List<Setting> settings = new ArrayList<>();
        Section(String title, Setting... settings) {
            this.title = title;
            for (Setting s : settings) this.settings.add(s);
        }
    }

    /**
     * The two factories leave exactly one of toggle and modifier non-null, and every method
     * branches on toggle to tell which kind a setting is.
     */
    private static class Setting {
        final String label;
        final ResourceLocation icon;
        final ForgeConfigSpec.BooleanValue toggle;
        final ForgeConfigSpec.ConfigValue<String> modifier;

        private Setting(String label, ResourceLocation icon,
                        ForgeConfigSpec.BooleanValue toggle,
                        ForgeConfigSpec.ConfigValue<String> modifier) {
            this.label    = label;
            this.icon     = icon;
            this.toggle   = toggle;
            this.modifier = modifier;
        }

        static Setting toggle(String label, ResourceLocation icon, ForgeConfigSpec.BooleanValue spec) {
            return new Setting(label, icon, spec, null);
        }
        static Setting cycle(String label, ResourceLocation icon, ForgeConfigSpec.ConfigValue<String> spec) {
            return new Setting(label, icon, null, spec);
        }

        /**
         * Cycle settings always count as on, so their icon and label are drawn at full strength.
         */
        boolean isOn() { return toggle == null || toggle.get(); }

        void activate() {
            if (toggle != null) {
                toggle.set(!toggle.get());
            } else {
                // Steps NONE to SHIFT to CTRL to ALT and back to NONE; the match ignores case, and
                // any other stored value restarts at NONE.
                String next = switch (modifier.get().toUpperCase()) {
                    case "NONE"  -> "SHIFT";
                    case "SHIFT" -> "CTRL";
                    case "CTRL"  -> "ALT";
                    default      -> "NONE";
                };
                modifier.set(next);
            }
        }

        String pillText() {
            if (toggle != null) return toggle.get() ? "ON" : "OFF";
            // The stored modifier is shown in upper case whatever case it was saved in.
            return modifier.get().toUpperCase();
        }

        int pillColor() {
            if (toggle != null) return toggle.get() ? C_OK : C_ERR;
            return C_WARN;
        }

        int pillBackground(boolean hovered) {
            int dark;
            if (toggle != null) {
                dark = toggle.get() ? 0x3355FF55 : 0x33FF5555;
            } else {
                dark = 0x33FFDD55;
            }
            // Adding 0x22000000 raises only the alpha byte, for example 0x33 to 0x55. It cannot
            // carry out, because every base alpha here is 0x33.
            return hovered ? dark + 0x22000000 : dark;
        }
    }

    /**
     * A screen-space rectangle from the last render: left and right are inclusive, top is
     * inclusive and bottom is exclusive, matching the hover test.
     */
    private static class ClickRow {
        final Setting setting;
        final int left, right, top, bottom;
        ClickRow(Setting s, int l, int r, int t, int b) {
            setting = s; left = l; right = r; top = t; bottom = b;
        }
    }

    private static class FlatButton extends Button {
        public FlatButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            // Button.f_252438_ is passed to the superclass unchanged as the last argument.
            super(x, y, width, height, message, onPress, Button.f_252438_);
        }

        @Override
        public void m_87963_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Picks one of three translucent white shades from f_93623_ and m_198029_; text turns
            // grey when f_93623_ is false.
            int bgColor = this.f_93623_ ? (this.m_198029_() ? 0x55FFFFFF : 0x2AFFFFFF) : 0x12FFFFFF;
            int textColor = this.f_93623_ ? 0xFFFFFFFF : 0xFF666666;

            fillRound(graphics, this.m_252754_(), this.m_252907_(),
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    Math.min(this.f_93619_ / 2, 8), bgColor);

            int textWidth = Minecraft.m_91087_().f_91062_.m_92852_(this.m_6035_());
            // Text is centred horizontally from its measured width, and vertically by assuming an
            // 8-pixel line, the same as the pill text.
            graphics.m_280614_(Minecraft.m_91087_().f_91062_, this.m_6035_(),
                    this.m_252754_() + (this.f_93618_ - textWidth) / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2, textColor, false);
        }
    }
}
