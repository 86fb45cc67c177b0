/*
 * Draws and handles a one-row toggle for the technique HUD mode inside a host screen known only as
 * Object. Host fields, draw helpers and the mode store are all reached by reflection, and a failed
 * lookup falls back to a default or does nothing. Both render and click act only when the host's
 * selected entry has key "technique_icon" and the right panel is not minimized. They compute the
 * same rectangle, so the click area matches the drawn row, and a click toggles the mode that the
 * next render reads.
 */
package net.belrenex.com.client.gui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class HudStudioTechniqueModeRuntime {
    private static final String TECHNIQUE_KEY = "technique_icon";

    private HudStudioTechniqueModeRuntime() {}

    /**
     * Looks only at fields declared on the host's runtime class, not inherited ones; a null host
     * or any reflection failure yields null.
     */
    private static Object field(Object host, String name) {
        try {
            if (host == null)
                return null;
            Field f = host.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(host);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static int intField(Object host, String name, int fallback) {
        Object v = field(host, name);
        return v instanceof Integer i ? i : fallback;
    }

    private static boolean boolField(Object host, String name, boolean fallback) {
        Object v = field(host, name);
        return v instanceof Boolean b ? b : fallback;
    }

    private static String selectedKey(Object host) {
        Object selected = field(host, "selected");
        if (selected == null)
            return null;
        Object key = field(selected, "key");
        return key instanceof String s ? s : null;
    }

    private static boolean insightMode() {
        try {
            Class<?> store = Class.forName("net.belrenex.com.client.hud.HudLayoutStore");
            Method m = store.getDeclaredMethod("useInsightTechniqueHud");
            m.setAccessible(true);
            Object v = m.invoke(null);
            // A missing store class or method, or a non-Boolean result, counts as Insight mode.
            return v instanceof Boolean b ? b : true;
        } catch (Throwable ignored) {
            return true;
        }
    }

    private static void toggle() {
        try {
            Class<?> store = Class.forName("net.belrenex.com.client.hud.HudLayoutStore");
            Method m = store.getDeclaredMethod("toggleTechniqueHudMode");
            m.setAccessible(true);
            m.invoke(null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike field, this walks up the superclass chain and returns the first declared method with
     * the given name and parameter count, ignoring parameter types.
     */
    private static Method method(Object host, String wanted, int arity) {
        if (host == null)
            return null;
        Class<?> c = host.getClass();
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(wanted) && m.getParameterCount() == arity) {
                    m.setAccessible(true);
                    return m;
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    private static void fill(Object host, Object graphics, int x1, int y1, int x2, int y2, int color) {
        try {
            Method m = method(host, "fill", 6);
            if (m != null)
                m.invoke(host, graphics, x1, y1, x2, y2, color);
        } catch (Throwable ignored) {
        }
    }

    private static void text(Object host, Object graphics, String text, int x, int y, int color) {
        try {
            Method m = method(host, "text", 6);
            // The matched six-parameter method is called with six arguments, the last being false.
            if (m != null)
                m.invoke(host, graphics, text, x, y, color, false);
        } catch (Throwable ignored) {
        }
    }

    private static String tr(Object host, String key, String fallback) {
        try {
            Method m = method(host, "tr", 2);
            if (m == null)
                return fallback;
            Object v = m.invoke(host, key, fallback);
            return v instanceof String s ? s : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * The row sits 84 pixels below the panel top; with the default rightY of 8 that gives y = 92.
     */
    private static int rowY(Object host) {
        return intField(host, "rightY", 8) + 84;
    }

    public static void render(Object host, Object graphics, int mouseX, int mouseY) {
        if (!TECHNIQUE_KEY.equals(selectedKey(host)))
            return;
        if (boolField(host, "rightMin", false))
            return;
        int rx = intField(host, "rightX", 0);
        int ry = intField(host, "rightY", 8);
        int rw = intField(host, "rightW", 196);
        int rh = intField(host, "rightH", 236);
        int x = rx + 6;
        int y = rowY(host);
        // With the defaults rx=0, ry=8, rw=196, rh=236, the row is x=6, y=92, width 184, height
        // 13; the width never drops below 20.
        int w = Math.max(20, rw - 12);
        int h = 13;
        // The row is skipped when it would reach within 4 pixels of the panel bottom; with the
        // defaults 105 < 240, so it is drawn.
        if (y + h >= ry + rh - 4)
            return;
        boolean insight = insightMode();
        boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        int bg = hover ? 0xd0202a46 : 0xc0202636;
        int accent = insight ? 0x59e5a7 : 0xa8b2c2;
        fill(host, graphics, x, y, x + w, y + h, bg);
        // A 3-pixel stripe on the left edge is made opaque by OR-ing in the alpha byte, and its
        // colour differs between Insight and JujutsuCraft mode.
        fill(host, graphics, x, y, x + 3, y + h, 0xff000000 | accent);
        String label = tr(host, "ji.gui.technique_hud_mode", "術式HUD") + ": "
                + (insight ? "Insight" : "JujutsuCraft");
        text(host, graphics, label, x + 8, y + 2, 0xf4f6fa);
    }

    /**
     * Only button 0 counts, and it returns true only when the click landed on the row and the mode
     * was toggled.
     */
    public static boolean click(Object host, double mouseX, double mouseY, int button) {
        if (button != 0)
            return false;
        if (!TECHNIQUE_KEY.equals(selectedKey(host)))
            return false;
        if (boolField(host, "rightMin", false))
            return false;
        int rx = intField(host, "rightX", 0);
        int ry = intField(host, "rightY", 8);
        int rw = intField(host, "rightW", 196);
        int rh = intField(host, "rightH", 236);
        int x = rx + 6;
        int y = rowY(host);
        int w = Math.max(20, rw - 12);
        int h = 13;
        if (y + h >= ry + rh - 4)
            return false;
        if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h) {
            toggle();
            return true;
        }
        return false;
    }
}
