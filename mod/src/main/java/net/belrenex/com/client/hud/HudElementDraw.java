/*
 * Redirects lines of text drawn by another HUD into separately positioned, scaled and hideable
 * elements, each identified by a HudLayoutStore key. extraKeyBase classifies a line by Japanese or
 * English phrases once formatting codes are stripped. extraKey refines that result, using
 * lastGaugeKey to pair a gauge line with the detail line after it, so lines must arrive in
 * on-screen order. Keys beginning with _suppress_ are dropped, and gauge lines move with the
 * technique_icon anchor. Every other line is drawn at its own saved position after
 * HudTextV51.apply rewrites it.
 */
package net.belrenex.com.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** Thin dedicated draw wrappers. */
public final class HudElementDraw {
    private HudElementDraw() {}

    private static int height() {
        try {
            return Minecraft.m_91087_().m_91268_().m_85446_();
        } catch (Throwable ignored) {
            return 240;
        }
    }

    private static String plain(String s) {
        // Removes each § and the character after it, then trims, so matching ignores colour and
        // style codes.
        return s == null ? "" : s.replaceAll("§.", "").trim();
    }

    private static boolean has(String value, String... parts) {
        for (String part : parts) if (value.contains(part)) return true;
        return false;
    }

    private static boolean starts(String value, String... parts) {
        for (String part : parts) if (value.startsWith(part)) return true;
        return false;
    }

    /**
     * Carries the gauge seen on the previous line between extraKey calls; any line that is neither
     * a gauge nor its detail clears it.
     */
    private static String lastGaugeKey;

    /** Maps a line of HUD text to the layout key it is drawn under. */
    private static String extraKeyBase(String text) {
        String p = plain(text);
        String l = p.toLowerCase(Locale.ROOT);

        // Checks run top to bottom and the first match wins, so a black flash line that also names
        // its multiplier is suppressed rather than drawn as black_flash.
        if (has(l, "黒閃", "black flash")) return has(l, "倍率", "multiplier")
                ? "_suppress_black_flash_multiplier" : "black_flash";
        if (starts(l, "名声", "fame")) return "fame";
        if (starts(l, "階級", "grade", "rank")) return "rank";
        // && binds tighter than ||: a line starting with next: matches on its own, while needed or
        // remaining counts only together with fame.
        if (starts(l, "次:", "next:") || has(l, "必要", "needed", "remaining") && has(l, "名声", "fame")) return "needed_fame";
        if (has(l, "最大呪力まで", "full cursed energy", "cursed energy in")) return "ce_recovery";
        if (has(l, "領域展延", "domain amplification")) return "domain_amp";
        if (has(l, "簡易領域", "simple domain")) return "simple_domain";
        if (starts(l, "領域:", "domain:")) return "domain_state";

        if (has(l, "反転術式の疲労", "rct fatigue", "fatigue")) return "rct_fatigue";
        if (has(l, "術式焼き切れ", "burnout", "unstable")) return "burnout";
        if (starts(l, "体術", "melee")) return "melee_cooldown";
        if (has(l, "術式使用", "technique use")) return "used_technique";
        // Catches unlabelled cooldown lines: a seconds marker or a trailing s plus a double space
        // in the plain text, such as "Cleave  3s", as long as no domain, fatigue, burnout or melee
        // word appears.
        if ((l.contains("秒") || l.contains(" sec") || l.endsWith("s")) && p.contains("  ")
                && !has(l, "領域", "domain", "疲労", "fatigue", "焼き切れ", "burnout", "体術", "melee")) return "used_technique";

        if (has(l, "相手の呪力量", "opponent cursed energy", "target ce", "対象呪力", "target cursed energy")) return "_suppress_target_ce";
        if (has(l, "相手の術式", "opponent technique", "target technique") || starts(l, "術式:", "technique:")) return "_suppress_target_technique";
        if (has(l, "攻撃危険度", "attack risk", "warning", "risk", "呪力の起こり", "cursed-energy surge")) return "_suppress_threat";
        if (has(l, "相手の使用技", "opponent move")) return "_suppress_opponent_move";

        if (starts(l, "dust") || l.contains("dust:")) return "gauge_dust";
        if (starts(l, "power") || l.contains("power:")) return "gauge_power";
        if (has(l, "star rage", "星の怒り")) return "gauge_star";
        return "special_gauge_detail";
    }

    public static void ji$drawExtraOld(Object guiGraphicsObject, Object fontObject, String text, int x, int y, int color, boolean shadow) {
        if (!(guiGraphicsObject instanceof GuiGraphics g) || !(fontObject instanceof Font f)) return;
        String key = extraKey(text);
        // Unlike drawExtra, gauge keys here are drawn at their own positions rather than against
        // the technique_icon anchor.
        if (key.startsWith("_suppress_")) return;
        drawAbsolute(g, f, text, key, x, y, color, shadow);
    }

    public static void drawTechniqueCharge(Object guiGraphicsObject, Object fontObject, String text, int x, int y, int color, boolean shadow) {
        if (guiGraphicsObject instanceof GuiGraphics g && fontObject instanceof Font f) {
            drawAbsolute(g, f, text, "technique_charge", x, y, color, shadow);
        }
    }

    public static void drawSix(Object guiGraphicsObject, String text, int x, int yOffset, int color, boolean shadow) {
        if (!(guiGraphicsObject instanceof GuiGraphics g)) return;
        // Only the top three rows get their own layout keys.
        if (yOffset > 24) return;
        Font f = Minecraft.m_91087_().f_91062_;
        // Offsets up to 2 map to target_ce, up to 13 to target_technique, and up to 24 to
        // attack_risk.
        String key = yOffset <= 2 ? "target_ce" : yOffset <= 13 ? "target_technique" : "attack_risk";
        drawRelative(g, f, text, key, 20, 100, x, yOffset, color, shadow);
    }

    private static void drawAbsolute(GuiGraphics g, Font f, String text, String key, int defaultX, int defaultY, int defaultColor, boolean shadow) {
        // The text is rewritten before the visibility check; the given x and y serve only as
        // defaults for the saved position.
        text = HudTextV51.apply(key, text);
        if (!HudLayoutStore.visible(key)) return;
        int x = HudLayoutStore.x(key, defaultX), y = HudLayoutStore.y(key, defaultY);
        PoseStack pose = g.m_280168_(); pose.m_85836_(); pose.m_252880_(x, y, 0.0F);
        float s = HudLayoutStore.scale(key); pose.m_85841_(s, s, 1.0F);
        g.m_280056_(f, text, 0, 0, HudLayoutStore.color(key, defaultColor), shadow);
        pose.m_85849_();
    }

    private static void drawRelative(GuiGraphics g, Font f, String text, String key, int nativeDefaultX, int nativeDefaultY, int nativeX, int nativeY, int color, boolean shadow) {
        text = HudTextV51.apply(key, text);
        if (!HudLayoutStore.visible(key)) return;
        // The saved position is absolute, but the pose is translated only by its distance from the
        // native base (20, 100); a saved target_ce position of (30, 150) gives an offset of (10,
        // 50).
        int x = HudLayoutStore.x(key, nativeDefaultX + nativeX), y = HudLayoutStore.y(key, nativeDefaultY + nativeY);
        int dx = x - nativeDefaultX;
        int dy = y - nativeDefaultY;
        PoseStack pose = g.m_280168_(); pose.m_85836_(); pose.m_252880_(dx, dy, 0.0F);
        float s = HudLayoutStore.scale(key); pose.m_85841_(s, s, 1.0F);
        g.m_280056_(f, text, 0, 0, HudLayoutStore.color(key, color), shadow);
        pose.m_85849_();
    }


    private static String extraKey(String text) {
        String key = extraKeyBase(text);
        if ("used_technique".equals(key)) {
            String p = plain(text).toLowerCase(Locale.ROOT);
            // A used_technique line becomes technique_use_state when it names technique use, and
            // technique_cooldown otherwise.
            return p.contains("術式使用") || p.contains("technique use")
                    ? "technique_use_state" : "technique_cooldown";
        }
        if ("gauge_dust".equals(key)) { lastGaugeKey = "gauge_dust"; return "gauge_dust"; }
        if ("gauge_power".equals(key)) { lastGaugeKey = "gauge_power"; return "gauge_power"; }
        if ("gauge_star".equals(key)) { lastGaugeKey = "gauge_star"; return "gauge_star"; }
        if ("special_gauge_detail".equals(key)) {
            // A detail line after a gauge line takes that gauge's detail key, so "Dust: 40" and
            // the line after it give gauge_dust and gauge_dust_detail; clearing the state makes a
            // third line start over.
            if (lastGaugeKey != null) { String detail = lastGaugeKey + "_detail"; lastGaugeKey = null; return detail; }
            // A detail line with no preceding gauge is taken as the star gauge, and it primes the
            // next detail line as gauge_star_detail.
            lastGaugeKey = "gauge_star"; return "gauge_star";
        }
        lastGaugeKey = null;
        return key;
    }

    public static void drawKey(Object guiGraphicsObject, Object fontObject, String key, String text, int x, int y, int color, boolean shadow) {
        // Callers must pass a GuiGraphics and a Font; the direct casts throw ClassCastException
        // otherwise.
        GuiGraphics g = (GuiGraphics) guiGraphicsObject;
        Font f = (Font) fontObject;
        drawAbsolute(g, f, text, key, x, y, color, shadow);
    }

    public static void drawExtra(Object guiGraphicsObject, Object fontObject, String text, int x, int y, int color, boolean shadow) {
        if (!(guiGraphicsObject instanceof GuiGraphics g) || !(fontObject instanceof Font f)) return;
        String key = extraKey(text);
        text = HudTextV51.apply(key, text);
        if (key.startsWith("_suppress_")) return;
        // Gauge lines and their _detail keys follow the technique_icon element, so its visibility,
        // position and scale apply rather than the line's own.
        if (key.startsWith("gauge_") || key.equals("special_gauge_detail")) {
            if (!HudLayoutStore.visible("technique_icon")) return;
            int baseX = 20, baseY = height() - 85;
            int ax = HudLayoutStore.x("technique_icon", baseX);
            int ay = HudLayoutStore.y("technique_icon", baseY);
            PoseStack pose = g.m_280168_(); pose.m_85836_(); pose.m_252880_(ax, ay, 0.0F);
            float s = HudLayoutStore.scale("technique_icon"); pose.m_85841_(s, s, 1.0F);
            // Each line is drawn at its offset from the default anchor (20, height - 85). With a
            // height of 240, a line at (20, 165) sits 10 pixels below the anchor wherever
            // technique_icon has been moved.
            g.m_280056_(f, text, x - baseX, y - baseY, HudLayoutStore.color(key, color), shadow); pose.m_85849_(); return;
        }
        drawAbsolute(g, f, text, key, x, y, color, shadow);
    }

    public static int drawCombat(GuiGraphics g, Font f, String text, int x, int y, int color, boolean shadow) {
        text = HudTextV51.apply("technique_icon", text);
        return g.m_280056_(f, text, x, y, HudLayoutStore.color("technique_icon", color), shadow);
    }

}
