/*
 * Looks up a translation key in the game's I18n class by reflection and returns the fallback when
 * neither method name exists, the lookup throws, or the result is just the key.
 */
package net.belrenex.com.client.i18n;

import java.lang.reflect.Method;

public final class InsightI18nV5 {
    private InsightI18nV5() {}
    public static String tr(String key, String fallback) {
        try {
            Class<?> c = Class.forName("net.minecraft.client.resources.language.I18n");
            for (String name : new String[]{"m_118938_", "get"}) {
                try { Method m = c.getDeclaredMethod(name, String.class, Object[].class); m.setAccessible(true); Object v = m.invoke(null, key, new Object[0]); if (v instanceof String && !key.equals(v)) return (String)v; }
                catch (NoSuchMethodException ignored) {}
            }
            return fallback;
        } catch (Throwable ignored) { return fallback; }
    }
}
