/*
 * Resolves the static Minecraft accessor and the player field by reflection, once. It tries the
 * m_91087_ and f_91074_ names before getInstance and player. It then hands the current player to
 * CompactVitalsHudV51.render. The resolved members are cached in static fields, and render quietly
 * does nothing while either is missing.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Finds the local player by reflection and renders the vitals HUD for it. */
public final class ForgeVitalsBridge {
    private ForgeVitalsBridge() {}

    private static Method minecraftInstance;
    private static Field playerField;
    private static boolean initTried;

    private static void init() {
        if (initTried) return;
        // Set before resolving, so a failed lookup is never retried; both members stay null and
        // every later render returns early.
        initTried = true;
        try {
            Class<?> mc = Class.forName("net.minecraft.client.Minecraft");
            try {
                minecraftInstance = mc.getDeclaredMethod("m_91087_");
            } catch (Throwable notRemapped) {
                minecraftInstance = mc.getDeclaredMethod("getInstance");
            }
            minecraftInstance.setAccessible(true);
            try {
                // getField finds only public fields, so only the fallback needs setAccessible.
                playerField = mc.getField("f_91074_");
            } catch (Throwable notRemapped) {
                playerField = mc.getDeclaredField("player");
                playerField.setAccessible(true);
            }
        } catch (Throwable ignored) {
            minecraftInstance = null;
            playerField = null;
        }
    }

    public static void render(Object guiGraphicsObject) {
        try {
            init();
            if (minecraftInstance == null || playerField == null || guiGraphicsObject == null) return;
            Object mc = minecraftInstance.invoke(null);
            if (mc == null) return;
            Object player = playerField.get(mc);
            if (player == null) return;
            CompactVitalsHudV51.render(guiGraphicsObject, player);
        } catch (Throwable ignored) {
        }
    }
}
