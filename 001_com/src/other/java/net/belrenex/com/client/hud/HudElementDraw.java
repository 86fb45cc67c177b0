/*
 * Draws HUD text rows using the positions, scales and visibility stored in HudLayoutStore, under a
 * layout key worked out from each row's text. The public entry points take the graphics and font
 * as plain Object, and they do nothing when these are not GuiGraphics and Font. extraKeyBase sorts
 * the colour-stripped text by keyword. extraKey then refines that result with the static
 * lastGaugeKey, so a gauge row and the detail row after it share one position. Keys starting with
 * "_suppress_" are never drawn.
 */
package net.belrenex.com.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** Absolute draw helper used by mixins and existing reflection patches. Every rendered element has a free X/Y/scale/visibility. */
public final class HudElementDraw {
    private HudElementDraw() {}

    private static int height() {
        try {
            return Minecraft.m_91087_().m_91268_().m_85446_();
        } catch (Throwable ignored) {
            return 240;
        }
    }

    /**
     * Removes every section-sign pair (the sign and the character after it) before matching, so
     * "§aFame: 10" is tested as "Fame: 10"; null becomes the empty string.
     */
    private static String plain(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("§.", "").trim();
    }

    private static boolean has(String lower, String... needles) {
        for (String n : needles) {
            if (lower.contains(n)) {
                return true;
            }
        }
        return false;
    }

    private static boolean starts(String lower, String... prefixes) {
        for (String p : prefixes) {
            if (lower.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests run top to bottom and the first match wins, so their order settles overlaps: "Needed
     * Fame: 30" does not start with "fame" and reaches the needed_fame test, while "Fame: 30"
     * stops at the fame test. Text that matches nothing becomes special_gauge_detail, which
     * extraKey maps to a gauge slot.
     */
    private static String extraKeyBase(String text) {
        String raw = plain(text);
        String lower = raw.toLowerCase(Locale.ROOT);
        if (has(lower, "黒閃", "black flash")) {
            // The multiplier readout is suppressed; only the chance row is drawn.
            if (has(lower, "倍率", "multiplier")) {
                return "_suppress_black_flash_multiplier";
            }
            return "black_flash";
        }
        if (starts(lower, "名声", "fame")) {
            return "fame";
        }
        if (starts(lower, "階級", "grade", "rank")) {
            return "rank";
        }
        // Accepts a "next:" prefix on its own, or a needed or remaining word together with a fame
        // word.
        if (starts(lower, "次:", "next:") || (has(lower, "必要", "needed", "remaining") && has(lower, "名声", "fame"))) {
            return "needed_fame";
        }
        if (has(lower, "最大呪力まで", "full cursed energy", "cursed energy in")) {
            return "ce_recovery";
        }
        if (has(lower, "領域展延", "domain amplification")) {
            return "domain_amp";
        }
        if (has(lower, "簡易領域", "simple domain")) {
            return "simple_domain";
        }
        if (starts(lower, "領域:", "domain:")) {
            return "domain_state";
        }
        // The bare word "fatigue" is enough, so any fatigue row lands here before the burnout test
        // is reached.
        if (has(lower, "反転術式の疲労", "rct fatigue", "fatigue")) {
            return "rct_fatigue";
        }
        if (has(lower, "術式焼き切れ", "burnout", "unstable")) {
            return "burnout";
        }
        if (starts(lower, "体術", "melee")) {
            return "melee_cooldown";
        }
        if (has(lower, "術式使用", "technique use")) {
            return "used_technique";
        }
        // Catches unlabelled countdown rows such as "Shrine  3s". Such a row needs a seconds
        // marker and two consecutive spaces in the stripped text. It must also contain none of the
        // words used by the domain, fatigue, burnout or melee rows. extraKey turns these into
        // technique_cooldown.
        if ((lower.contains("秒") || lower.contains(" sec") || lower.endsWith("s"))
                && raw.contains("  ")
                && !has(lower, "領域", "domain", "疲労", "fatigue", "焼き切れ", "burnout", "体術", "melee")) {
            return "used_technique";
        }
        if (has(lower, "相手の呪力量", "opponent cursed energy", "target ce")) {
            return "_suppress_target_ce";
        }
        if (has(lower, "相手の術式", "opponent technique", "target technique")) {
            return "_suppress_target_technique";
        }
        if (has(lower, "攻撃危険度", "attack risk", "warning", "risk")) {
            return "_suppress_threat";
        }
        if (has(lower, "相手の使用技", "opponent move")) {
            return "_suppress_opponent_move";
        }
        if (starts(lower, "dust") || lower.contains("dust:")) {
            return "gauge_dust";
        }
        if (starts(lower, "power") || lower.contains("power:")) {
            return "gauge_power";
        }
        if (has(lower, "star rage", "星の怒り")) {
            return "gauge_star";
        }
        return "special_gauge_detail";
    }

    /**
     * Same classification and suppression as drawExtra, but with no gauge detail handling; a
     * detail key is drawn under its own name, which has no layout defaults, so it keeps the given
     * x and y unless a position is saved.
     */
    public static void ji$drawExtraOld(Object guiGraphics, Object font, String text, int x, int y, int color, boolean shadow) {
        if (!(guiGraphics instanceof GuiGraphics g && font instanceof Font f)) {
            return;
        }
        String key = extraKey(text);
        if (key.startsWith("_suppress_")) {
            return;
        }
        drawAbsolute(g, f, text, key, x, y, color, shadow);
    }

    /**
     * technique_charge has no entry in HudLayoutStore's default tables, so the incoming x and y
     * apply until a position is saved for it.
     */
    public static void drawTechniqueCharge(Object guiGraphics, Object font, String text, int x, int y, int color, boolean shadow) {
        if (guiGraphics instanceof GuiGraphics g && font instanceof Font f) {
            drawAbsolute(g, f, text, "technique_charge", x, y, color, shadow);
        }
    }

    /**
     * Rows with y above 24 are dropped. The key follows the incoming y: up to 2 is target_ce, 3 to
     * 13 is target_technique, and 14 to 24 is attack_risk. The font is read from the Minecraft
     * instance rather than passed in.
     */
    public static void drawSix(Object guiGraphics, String text, int x, int y, int color, boolean shadow) {
        if (!(guiGraphics instanceof GuiGraphics g) || y > 24) {
            return;
        }
        Font font = Minecraft.m_91087_().f_91062_;
        String key = y <= 2 ? "target_ce" : (y <= 13 ? "target_technique" : "attack_risk");
        drawRelative(g, font, text, key, 20, 100, x, y, color, shadow);
    }

    /**
     * The caller's x and y are only the fallback when the key has neither a saved value nor a
     * built-in default. The text is drawn at 0,0, so its placement rests on the pose translation
     * and scale applied around it.
     */
    private static void drawAbsolute(GuiGraphics g, Font f, String text, String key, int defaultX, int defaultY, int color, boolean shadow) {
        if (!HudLayoutStore.visible(key)) {
            return;
        }
        int x = HudLayoutStore.x(key, defaultX);
        int y = HudLayoutStore.y(key, defaultY);
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x, y, 0.0F);
        float scale = HudLayoutStore.scale(key);
        pose.m_85841_(scale, scale, 1.0F);
        g.m_280056_(f, text, 0, 0, color, shadow);
        pose.m_85849_();
    }

    /**
     * The stored position is treated as absolute, but the translation applied is that position
     * minus the default offset, not minus the base. Example: base (0,2) for target_ce asks for
     * (20,102). With nothing saved, HudLayoutStore returns its defaults 5 and 202, which gives a
     * translation of (-15,102).
     */
    private static void drawRelative(GuiGraphics g, Font f, String text, String key, int defaultDx, int defaultDy, int baseX, int baseY, int color, boolean shadow) {
        if (!HudLayoutStore.visible(key)) {
            return;
        }
        int absoluteDefaultX = defaultDx + baseX;
        int absoluteDefaultY = defaultDy + baseY;
        int x = HudLayoutStore.x(key, absoluteDefaultX);
        int y = HudLayoutStore.y(key, absoluteDefaultY);
        int dx = x - defaultDx;
        int dy = y - defaultDy;
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(dx, dy, 0.0F);
        float scale = HudLayoutStore.scale(key);
        pose.m_85841_(scale, scale, 1.0F);
        g.m_280056_(f, text, 0, 0, color, shadow);
        pose.m_85849_();
    }

    public static void drawExtra(Object guiGraphics, Object font, String text, int x, int y, int color, boolean shadow) {
        if (!(guiGraphics instanceof GuiGraphics g && font instanceof Font f)) {
            return;
        }
        String key = extraKey(text);
        if (key.startsWith("_suppress_")) {
            return;
        }
        if ("gauge_dust_detail".equals(key) || "gauge_power_detail".equals(key) || "gauge_star_detail".equals(key)) {
            String gaugeKey = "gauge_dust_detail".equals(key) ? "gauge_dust" : ("gauge_power_detail".equals(key) ? "gauge_power" : "gauge_star");
            // A detail row uses its gauge's visibility, x and scale, and has no entries of its
            // own.
            if (!HudLayoutStore.visible(gaugeKey)) {
                return;
            }
            // Detail lines sit one row below their gauge's position.
            int detailX = HudLayoutStore.x(gaugeKey, x);
            // With no saved y, gauge_dust defaults to 180, so its detail row lands at 191; the 11
            // is added before scaling, so it does not change with scale.
            int detailY = HudLayoutStore.y(gaugeKey, y) + 11;
            PoseStack pose = g.m_280168_();
            pose.m_85836_();
            pose.m_252880_(detailX, detailY, 0.0F);
            float scale = HudLayoutStore.scale(gaugeKey);
            pose.m_85841_(scale, scale, 1.0F);
            g.m_280056_(f, text, 0, 0, color, shadow);
            pose.m_85849_();
            return;
        }
        drawAbsolute(g, f, text, key, x, y, color, shadow);
    }

    /**
     * Draws at the given x and y with no classification, visibility check or layout lookup, and
     * returns the draw call's int result.
     */
    public static int drawCombat(GuiGraphics g, Font f, String text, int x, int y, int color, boolean shadow) {
        return g.m_280056_(f, text, x, y, color, shadow);
    }

    /**
     * Set by a gauge row and used up by the next special_gauge_detail row; every other
     * classification clears it. A detail row therefore pairs only with a gauge classified just
     * before it, by any caller of extraKey.
     */
    private static String lastGaugeKey;

    /**
     * Example sequence: "Dust: 40" sets lastGaugeKey to gauge_dust. The unmatched line after it
     * returns gauge_dust_detail and clears the state. A second unmatched line then falls back to
     * gauge_star.
     */
    private static String extraKey(String text) {
        String base = extraKeyBase(text);
        // Splits the shared base: rows that name technique use get a state key, and the unlabelled
        // countdown rows become technique_cooldown.
        if ("used_technique".equals(base)) {
            String lower = plain(text).toLowerCase(Locale.ROOT);
            if (lower.contains("術式使用") || lower.contains("technique use")) {
                return "technique_use_state";
            }
            return "technique_cooldown";
        }
        if ("gauge_dust".equals(base)) {
            lastGaugeKey = "gauge_dust";
            return "gauge_dust";
        }
        if ("gauge_power".equals(base)) {
            lastGaugeKey = "gauge_power";
            return "gauge_power";
        }
        if ("gauge_star".equals(base)) {
            lastGaugeKey = "gauge_star";
            return "gauge_star";
        }
        if ("special_gauge_detail".equals(base)) {
            if (lastGaugeKey != null) {
                String detailKey = lastGaugeKey + "_detail";
                lastGaugeKey = null;
                return detailKey;
            }
            // Without a preceding gauge row, the detail line falls back to the Star Rage slot.
            lastGaugeKey = "gauge_star";
            return "gauge_star";
        }
        lastGaugeKey = null;
        return base;
    }
}
