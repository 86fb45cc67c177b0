/*
 * Keeps each HUD element's position, scale and visibility in
 * config/jujutsu_insight_hud_layout.properties under the working directory. The file is read
 * lazily on first access and rewritten in full after every change. Entries use the x., y., scale.
 * and visible. prefixes, plus the technique_hud_insight flag. A position with no saved, parsable
 * value falls back to a fixed per-key table, or to the caller's own default for keys the table
 * does not list.
 */
package net.belrenex.com.client.hud;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public final class HudLayoutStore {
    private static final Properties PROPERTIES = new Properties();
    private static final Path FILE = Paths.get(System.getProperty("user.dir", "."), "config", "jujutsu_insight_hud_layout.properties");
    private static boolean loaded;

    private HudLayoutStore() {}

    private static synchronized void load() {
        // loaded is set before reading, so a missing or unreadable file is not retried and every
        // lookup falls back to defaults.
        if (loaded) return; loaded = true;
        try { if (Files.exists(FILE)) try (InputStream in = Files.newInputStream(FILE)) { PROPERTIES.load(in); } } catch (Throwable ignored) {}
    }

    private static synchronized void save() {
        // Loading first keeps a save from replacing stored entries that were never read in.
        load();
        try {
            Path parent = FILE.getParent(); if (parent != null) Files.createDirectories(parent);
            try (OutputStream out = Files.newOutputStream(FILE)) { PROPERTIES.store(out, "Jujutsu Insight individual HUD layout"); }
        } catch (Throwable ignored) {}
    }

    private static boolean has(String key) { load(); return PROPERTIES.getProperty(key) != null; }

    private static int defaultX(String key, int nativeX) {
        return switch (key) {
            // Listed keys default to x 5 whatever the caller passes.
            case "black_flash", "fame", "rank", "needed_fame", "ce_recovery", "used_technique", "technique_cooldown", "technique_use_state", "rct_fatigue", "burnout", "melee_cooldown",
                    "gauge_dust", "gauge_power", "gauge_star", "special_gauge_detail", "domain_amp", "simple_domain", "domain_state", "target_ce", "target_technique", "attack_risk" -> 5;
            default -> nativeX;
        };
    }

    private static int defaultY(String key, int row) {
        return switch (key) {
            // Rows sit 11 pixels apart, so fame is at 26, rank at 37 and needed_fame at 48.
            case "black_flash" -> 4; case "fame" -> 26; case "rank" -> 37; case "needed_fame" -> 48; case "ce_recovery" -> 59; case "used_technique" -> 70;
            case "technique_cooldown" -> 125; case "technique_use_state" -> 136; case "rct_fatigue" -> 147; case "burnout" -> 158; case "melee_cooldown" -> 169;
            case "gauge_dust" -> 180; case "gauge_power" -> 191; case "gauge_star" -> 202; case "special_gauge_detail" -> 213;
            case "domain_amp" -> 224; case "simple_domain" -> 235; case "domain_state" -> 246;
            case "target_ce" -> 100 + 102; case "target_technique" -> 100 + 113; case "attack_risk" -> 100 + 124;
            default -> row;
        };
    }

    /**
     * A saved but unparsable value, such as x.fame=abc, falls back to the table value 5 instead of
     * raising an error.
     */
    public static int x(String key, int defaultX) { load(); String id = "x." + key; return has(id) ? integer(id, defaultX(key, defaultX)) : defaultX(key, defaultX); }
    public static int y(String key, int defaultY) { load(); String id = "y." + key; return has(id) ? integer(id, defaultY(key, defaultY)) : defaultY(key, defaultY); }
    /**
     * Read without clamping; a missing or unparsable entry gives 1.0.
     */
    public static float scale(String key) { load(); return (float) dbl("scale." + key, 1.0); }
    public static boolean visible(String key) {
        // These keys are never drawn as their own HUD element.
        if ("black_flash_multiplier".equals(key) || "opponent_move".equals(key)) return false;
        load();
        // Any stored text other than true, ignoring case, hides the element.
        return bool("visible." + key, true);
    }
    public static void setPosition(String key, int x, int y) { load(); PROPERTIES.setProperty("x."+key, Integer.toString(x)); PROPERTIES.setProperty("y."+key, Integer.toString(y)); save(); }
    /**
     * Clamped to 0.35..3.0 on write, so a request for 5 stores 3.0.
     */
    public static void setScale(String key, float scale) { load(); PROPERTIES.setProperty("scale."+key, Float.toString(Math.max(0.35F, Math.min(3.0F, scale)))); save(); }
    public static void setVisible(String key, boolean visible) { load(); PROPERTIES.setProperty("visible."+key, Boolean.toString(visible)); save(); }
    public static void reset(String key) { load(); PROPERTIES.remove("x."+key); PROPERTIES.remove("y."+key); PROPERTIES.remove("scale."+key); PROPERTIES.remove("visible."+key); save(); }
    /**
     * Also clears technique_hud_insight, so the insight mode returns to its default of true.
     */
    public static void resetAll() { load(); PROPERTIES.clear(); save(); }
    private static int integer(String k, int d) { try { return Integer.parseInt(PROPERTIES.getProperty(k)); } catch (Throwable ignored) { return d; } }
    private static double dbl(String k, double d) { try { return Double.parseDouble(PROPERTIES.getProperty(k)); } catch (Throwable ignored) { return d; } }
    private static boolean bool(String k, boolean d) { String v = PROPERTIES.getProperty(k); return v == null ? d : Boolean.parseBoolean(v); }

    public static boolean useInsightTechniqueHud() { load(); return bool("technique_hud_insight", true); }
    public static boolean toggleTechniqueHudMode() {
        // With nothing stored the mode is true, so the first toggle stores and returns false.
        load(); boolean next = !useInsightTechniqueHud();
        PROPERTIES.setProperty("technique_hud_insight", Boolean.toString(next)); save(); return next;
    }

    public static int color(String key, int defaultRgb) { return defaultRgb; }
    public static void setColor(String key, int rgb) { load(); PROPERTIES.setProperty(key + ".color", Integer.toString(rgb & 0x00ffffff)); save(); }
    public static void resetColor(String key) { load(); PROPERTIES.remove(key + ".color"); save(); }
}
