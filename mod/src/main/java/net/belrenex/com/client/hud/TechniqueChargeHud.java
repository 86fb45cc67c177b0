/*
 * Draws one line of black flash charge text near the top left of the screen. Reflection alone
 * reaches the Minecraft instance, its font, and a matching draw method on the graphics object.
 * Each step returns early on null, and any throwable is swallowed, so a failed lookup draws
 * nothing for that frame instead of crashing.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class TechniqueChargeHud {
    private TechniqueChargeHud() {
    }

    public static void render(Object graphics, Object player) {
        if (graphics == null || player == null) return;
        try {
            String line = BlackFlashChargeDisplay.line(player);
            if (line == null || line.isBlank()) return;

            Object minecraft = minecraft();
            Object font = fieldAny(minecraft, "f_91062_", "font");
            if (font == null) return;

            draw(graphics, font, line, 5, 15, 0xFFFFFF, true);
        } catch (Throwable ignored) {
        }
    }

    private static Object minecraft() {
        try {
            Class<?> mc = Class.forName("net.minecraft.client.Minecraft");
            // The first name whose static getter runs without throwing wins, even if it returns
            // null.
            for (String name : new String[]{"m_91087_", "getInstance"}) {
                try {
                    Method method = mc.getMethod(name);
                    return method.invoke(null);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static Object fieldAny(Object target, String... names) {
        if (target == null) return null;
        for (String name : names) {
            // Each name is searched through the whole superclass chain before the next name is
            // tried. setAccessible lets private fields be read.
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(target);
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    private static void draw(Object graphics, Object font, String text, int x, int y, int color, boolean shadow) {
        if (graphics == null || font == null) return;
        for (Method method : graphics.getClass().getMethods()) {
            try {
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 6) continue;
                // Uses the first public method shaped (font-compatible type, String, int, int,
                // int, boolean). If invoking it throws, the next matching candidate is tried.
                if (!params[0].isAssignableFrom(font.getClass())) continue;
                if (params[1] != String.class) continue;
                if (params[2] != int.class || params[3] != int.class || params[4] != int.class || params[5] != boolean.class) continue;
                method.invoke(graphics, font, text, x, y, color, shadow);
                return;
            } catch (Throwable ignored) {
            }
        }
    }
}
