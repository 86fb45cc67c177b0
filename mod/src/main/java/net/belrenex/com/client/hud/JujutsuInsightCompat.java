/*
 * Adjusts a black flash attempt count. If reflection shows that either of the player's hands holds
 * the item registered as jujutsucraftv:nanami_necktie, the count is doubled. Errors thrown by the
 * lookup helpers propagate to adjustBlackFlashAttempts, which catches them and keeps the undoubled
 * value.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Method;

public final class JujutsuInsightCompat {
    private JujutsuInsightCompat() {
    }

    public static int adjustBlackFlashAttempts(Object player, int attempts) {
        // The count is raised to at least 1 before doubling, so 0 or -3 with the item held gives
        // 2.
        int result = Math.max(1, attempts);
        try {
            if (isHoldingRegistryId(player, "jujutsucraftv:nanami_necktie")) {
                // If doubling overflows to a negative value, the outer max turns it into 1.
                result = Math.max(1, result * 2);
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    private static boolean isHoldingRegistryId(Object player, String expected) throws Exception {
        if (player == null) return false;
        Object mainHand = invokeAny(player, new String[]{"m_21205_", "getMainHandItem"});
        if (hasRegistryId(mainHand, expected)) return true;
        Object offHand = invokeAny(player, new String[]{"m_21206_", "getOffhandItem"});
        return hasRegistryId(offHand, expected);
    }

    private static boolean hasRegistryId(Object itemStack, String expected) throws Exception {
        if (itemStack == null) return false;
        Object item = invokeAny(itemStack, new String[]{"m_41720_", "getItem"});
        if (item == null) return false;
        Class<?> registries = Class.forName("net.minecraftforge.registries.ForgeRegistries");
        Object items = registries.getField("ITEMS").get(null);
        // The key is compared in its string form. A null key becomes "null" and never matches.
        Object id = invokeAny(items, new String[]{"getKey"}, item);
        return expected.equals(String.valueOf(id));
    }

    private static Object invokeAny(Object target, String[] names, Object... args) throws Exception {
        Class<?> type = target.getClass();
        for (String name : names) {
            for (Method method : type.getMethods()) {
                // For each name, public methods are tried before declared ones. An
                // IllegalArgumentException from mismatched argument types moves on to the next
                // candidate, while other exceptions escape to the caller.
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    try {
                        return method.invoke(target, args);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
        return null;
    }
}
