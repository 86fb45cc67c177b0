/*
 * Saves per-key HUD label overrides and per-key insight display switches to a properties file in
 * the config folder under the working directory. Every public method calls load first, which reads
 * the file lazily, and every setter writes the whole map back through save. Read and write errors
 * are swallowed, so a missing or broken file leaves the defaults in effect.
 */
package net.belrenex.com.client.hud;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/** HUDラベル名と insight 表示モードを config の properties ファイルに保存する。 */
public final class HudPrefsV51 {
    private static final Properties PROPERTIES = new Properties();
    private static boolean loaded = false;
    private static Path file() { return Paths.get(System.getProperty("user.dir", "."), "config", "jujutsu_insight_v51.properties"); }
    private HudPrefsV51() {}

    private static synchronized void load() {
        // The flag is set before reading, so a failed read is not retried and later saves write
        // out only what is in memory.
        if (loaded) return; loaded = true;
        try { Path f = file(); if (Files.exists(f)) try (InputStream in = Files.newInputStream(f)) { PROPERTIES.load(in); } } catch (Throwable ignored) {}
    }
    private static synchronized void save() {
        load();
        try { Path f = file(); if (f.getParent() != null) Files.createDirectories(f.getParent()); try (OutputStream out = Files.newOutputStream(f)) { PROPERTIES.store(out, "Jujutsu Insight v5.1 labels and vanilla/insight HUD modes"); } } catch (Throwable ignored) {}
    }

    public static String label(String key, String fallback) { load(); String v = PROPERTIES.getProperty("label." + key); return v == null || v.trim().isEmpty() ? fallback : v; }
    /**
     * The value is trimmed and cut to 32 characters, and a blank value removes the key so label()
     * returns its fallback again, e.g. "   " behaves like resetLabel.
     */
    public static void setLabel(String key, String value) { load(); String v = value == null ? "" : value.trim(); if (v.length() > 32) v = v.substring(0, 32); if (v.isEmpty()) PROPERTIES.remove("label." + key); else PROPERTIES.setProperty("label." + key, v); save(); }
    public static void resetLabel(String key) { load(); PROPERTIES.remove("label." + key); save(); }

    /** insight 表示の既定値は false。 */
    public static boolean insightVital(String key) { load(); return Boolean.parseBoolean(PROPERTIES.getProperty("vital." + key + ".insight", "false")); }
    public static void setInsightVital(String key, boolean enabled) { load(); PROPERTIES.setProperty("vital." + key + ".insight", Boolean.toString(enabled)); save(); }
    /**
     * The new state is the inverse of the stored one, and a missing entry counts as false, so the
     * first toggle stores and returns true.
     */
    public static boolean toggleInsightVital(String key) { boolean n = !insightVital(key); setInsightVital(key, n); return n; }
}
