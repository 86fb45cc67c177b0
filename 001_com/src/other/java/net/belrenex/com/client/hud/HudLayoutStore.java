/*
 * Keeps per-key HUD layout values in a Properties table mirrored to a file under config in the
 * working directory. The table is read lazily on first access, and every setter writes the whole
 * table back at once. Reads fall back to built-in defaults, or to the caller's value, when an
 * entry is missing or cannot be parsed. Entries are named "x.", "y.", "scale." or "visible." plus
 * the element key, along with one flag for the technique HUD mode.
 */
package net.belrenex.com.client.hud;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/** Individual per-HUD-element X/Y/scale/visibility store, kept in its own properties file under config. */
public final class HudLayoutStore {
    private static final Path FILE = Paths.get(System.getProperty("user.dir", "."), "config", "jujutsu_insight_hud_layout.properties");
    private static final Properties properties = new Properties();
    /**
     * Set before the read is tried, so a missing or unreadable file is not retried and leaves the
     * table empty, which makes every lookup use its default.
     */
    private static boolean loaded;

    private HudLayoutStore() {}

    private static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            if (Files.exists(FILE)) {
                try (InputStream in = Files.newInputStream(FILE)) { properties.load(in); }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Loads first so that a save made before any read cannot overwrite the file's other entries
     * with a near-empty table. Write failures are swallowed, so the change then lasts only in
     * memory.
     */
    private static synchronized void save() {
        load();
        try {
            Path parent = FILE.getParent();
            if (parent != null) Files.createDirectories(parent);
            try (OutputStream out = Files.newOutputStream(FILE)) { properties.store(out, "Jujutsu Insight individual HUD layout"); }
        } catch (Throwable ignored) {}
    }

    private static boolean has(String key) { load(); return properties.getProperty(key) != null; }

    /**
     * Every listed key defaults to x 5; any other key, such as technique_charge, keeps the
     * caller's x.
     */
    private static int defaultX(String key, int requested) {
        return switch (key) {
            case "gauge_dust", "gauge_power", "gauge_star", "special_gauge_detail" -> 5;
            case "fame", "rank", "needed_fame", "used_technique", "technique_use_state", "technique_cooldown", "ce_recovery",
                    "rct_fatigue", "burnout", "melee_cooldown", "black_flash", "domain_amp", "simple_domain", "domain_state",
                    "target_ce", "target_technique", "attack_risk" -> 5;
            default -> requested;
        };
    }

    /**
     * Most rows step down by 11, for example fame 26, rank 37 and needed_fame 48; unlisted keys
     * keep the caller's y.
     */
    private static int defaultY(String key, int requested) {
        return switch (key) {
            case "black_flash" -> 4;
            case "fame" -> 26;
            case "rank" -> 37;
            case "needed_fame" -> 48;
            case "ce_recovery" -> 59;
            case "used_technique" -> 70;
            case "technique_cooldown" -> 125;
            case "technique_use_state" -> 136;
            case "rct_fatigue" -> 147;
            case "burnout" -> 158;
            case "melee_cooldown" -> 169;
            case "gauge_dust" -> 180;
            case "gauge_power" -> 191;
            case "gauge_star" -> 202;
            case "special_gauge_detail" -> 213;
            case "domain_amp" -> 224;
            case "simple_domain" -> 235;
            case "domain_state" -> 246;
            case "target_ce" -> 202;
            case "target_technique" -> 213;
            case "attack_risk" -> 224;
            default -> requested;
        };
    }

    /**
     * A saved value that is not an integer, such as "12.5", falls back to the same default as a
     * missing entry.
     */
    public static int x(String key, int requested) { load(); String realKey = "x." + key; if (!has(realKey)) return defaultX(key, requested); return integer(realKey, defaultX(key, requested)); }
    public static int y(String key, int requested) { load(); String realKey = "y." + key; if (!has(realKey)) return defaultY(key, requested); return integer(realKey, defaultY(key, requested)); }
    /**
     * The saved scale is not clamped when read; only setScale limits it.
     */
    public static float scale(String key) { load(); return (float) dbl("scale." + key, 1.0D); }
    public static boolean visible(String key) {
        // These rows stay hidden regardless of the saved layout.
        if ("black_flash_multiplier".equals(key) || "opponent_move".equals(key)) return false;
        // Only the text "true", in any letter case, reads as visible; any other saved text hides
        // the element, and a missing entry shows it.
        load(); return bool("visible." + key, true);
    }
    public static void setPosition(String key, int x, int y) { load(); properties.setProperty("x." + key, Integer.toString(x)); properties.setProperty("y." + key, Integer.toString(y)); save(); }
    /**
     * Clamps to 0.35–3.0, so a requested 5 is stored as 3.0 and 0.1 as 0.35.
     */
    public static void setScale(String key, float scale) { load(); float clamped = Math.max(0.35F, Math.min(3.0F, scale)); properties.setProperty("scale." + key, Float.toString(clamped));  save(); }
    public static void setVisible(String key, boolean visible) { load(); properties.setProperty("visible." + key, Boolean.toString(visible)); save(); }
    public static void reset(String key) { load(); properties.remove("x." + key); properties.remove("y." + key); properties.remove("scale." + key); properties.remove("visible." + key); save(); }
    /**
     * Also removes the technique HUD flag, which makes it read as on again.
     */
    public static void resetAll() { load(); properties.clear(); save(); }
    private static int integer(String k, int d) { try { return Integer.parseInt(properties.getProperty(k)); } catch (Throwable ignored) { return d; } }
    private static double dbl(String k, double d) { try { return Double.parseDouble(properties.getProperty(k)); } catch (Throwable ignored) { return d; } }
    private static boolean bool(String k, boolean d) { String value = properties.getProperty(k); return value == null ? d : Boolean.parseBoolean(value); }

    /**
     * Whether the separated technique HUD is shown. Defaults to on and can be
     * switched off with {@link #toggleTechniqueHudMode()}.
     */
    public static boolean useInsightTechniqueHud() {
        load();
        return bool("technique_hud_insight", true);
    }

    /**
     * Flips the current flag, saves it at once and returns the new value.
     */
    public static boolean toggleTechniqueHudMode() {
        load();
        boolean next = !useInsightTechniqueHud();
        properties.setProperty("technique_hud_insight", Boolean.toString(next));
        save();
        return next;
    }
}
