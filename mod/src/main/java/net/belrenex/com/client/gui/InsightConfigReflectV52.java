/*
 * Reads and changes ModernJujutsuConfig values by reflection, looking up each public static config
 * field by name and calling its get method or its single-argument set method. Every method
 * swallows failures and returns the given fallback or does nothing, including when the config
 * class cannot be loaded. Both changing methods finish with save, which calls save on the config's
 * SPEC field.
 */
package net.belrenex.com.client.gui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

final class InsightConfigReflectV52 {

    private static Class<?> cfg() {
        try {
            return Class.forName("net.belrenex.com.config.ModernJujutsuConfig");
        } catch (Throwable ignored) {
            return null;
        }
    }

    static boolean getBool(String name, boolean fallback) {
        try {
            // If cfg() returned null, this line throws and the catch returns the fallback.
            Field f = cfg().getField(name);
            Object spec = f.get(null);
            Method get = spec.getClass().getMethod("get");
            Object v = get.invoke(spec);
            return v instanceof Boolean b ? b : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    static void toggleBool(String name) {
        try {
            Field f = cfg().getField(name);
            Object spec = f.get(null);
            Method get = spec.getClass().getMethod("get");
            Method set = null;
            for (Method m : spec.getClass().getMethods()) {
                if (m.getName().equals("set") && m.getParameterCount() == 1) {
                    set = m;
                    break;
                }
            }
            // The set method used is the first public one-argument method named set; if none
            // exists, the value stays unchanged but save still runs.
            boolean current = (Boolean) get.invoke(spec);
            if (set != null)
                set.invoke(spec, !current);
            save();
        } catch (Throwable ignored) {
        }
    }

    static String getString(String name, String fallback) {
        try {
            Field f = cfg().getField(name);
            Object spec = f.get(null);
            Method get = spec.getClass().getMethod("get");
            Object v = get.invoke(spec);
            return v == null ? fallback : String.valueOf(v);
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    static void cycleModifier() {
        String current = getString("SCROLL_CYCLE_MODIFIER", "NONE").toUpperCase(Locale.ROOT);
        // Steps NONE, SHIFT, CTRL, ALT and back to NONE, the same names KeyInputHandler accepts.
        // Any other stored value becomes NONE, while "shift" upper-cases to SHIFT and becomes
        // CTRL.
        String next = current.equals("NONE") ? "SHIFT" : current.equals("SHIFT") ? "CTRL" : current.equals("CTRL") ? "ALT" : "NONE";
        try {
            Field f = cfg().getField("SCROLL_CYCLE_MODIFIER");
            Object spec = f.get(null);
            for (Method m : spec.getClass().getMethods()) {
                if (m.getName().equals("set") && m.getParameterCount() == 1) {
                    m.invoke(spec, next);
                    break;
                }
            }
            save();
        } catch (Throwable ignored) {
        }
    }

    static void save() {
        try {
            Field specField = cfg().getField("SPEC");
            Object forgeSpec = specField.get(null);
            forgeSpec.getClass().getMethod("save").invoke(forgeSpec);
        } catch (Throwable ignored) {
        }
    }
}
