/*
 * Classifies an entity's current technique by reflectively calling static execute procedures from
 * the jujutsucraft mod, and falls back to matching the technique name text. callBoolean and
 * techniqueName make the reflective calls and turn any failure into false or an empty string, so a
 * missing mod class leads to name matching instead of an exception. isPhysical rules out base
 * attacks first, so the two categories never overlap.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.world.entity.Entity;

final class IconCompatCommon {
    private IconCompatCommon() {
    }

    static boolean callBoolean(String procedureName, Entity entity) {
        try {
            Class<?> clazz = Class.forName("net.mcreator.jujutsucraft.procedures." + procedureName);
            for (Method method : clazz.getMethods()) {
                // Takes the first public one-argument execute method. invoke with a null receiver
                // needs that method to be static; otherwise the call throws and the result is
                // false.
                if (method.getName().equals("execute") && method.getParameterCount() == 1) {
                    Object result = method.invoke(null, entity);
                    // Only a Boolean true counts; null or any other return type gives false.
                    return result instanceof Boolean && (Boolean) result;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    static String techniqueName(Entity entity) {
        try {
            Class<?> clazz = Class.forName("net.mcreator.jujutsucraft.procedures.OTechniqueNameProcedure");
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals("execute") && method.getParameterCount() == 1) {
                    Object result = method.invoke(null, entity);
                    // A null result becomes ""; any other result is converted to a string and
                    // trimmed.
                    return result == null ? "" : String.valueOf(result).trim();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    static boolean isBaseAttack(Entity entity) {
        if (callBoolean("OverlayDefaultSkillProcedure", entity)) {
            return true;
        }
        // Spaces are stripped before the exact comparison, so "Strong Attack" becomes
        // "strongattack" and matches.
        String name = techniqueName(entity).toLowerCase(Locale.ROOT).replace(" ", "");
        return name.equals("\u653b\u6483")
                || name.equals("\u5f37\u653b\u6483")
                || name.equals("\u9023\u7d9a\u653b\u6483")
                || name.equals("attack")
                || name.equals("strongattack")
                || name.equals("consecutiveattack")
                || name.equals("normalattack")
                || name.equals("comboattack");
    }

    static boolean isPhysical(Entity entity) {
        if (isBaseAttack(entity)) return false;
        if (callBoolean("OverlayPhysicalSkillProcedure", entity)) return true;
        // Unlike isBaseAttack, this keeps spaces and matches substrings, so "Overhead Slam"
        // matches on "overhead".
        String name = techniqueName(entity).toLowerCase(Locale.ROOT);
        return name.contains("\u632f\u308a\u4e0b\u308d\u3057")
                || name.contains("\u4f53\u8853")
                || name.contains("\u6253\u6483")
                || name.contains("\u62f3")
                || name.contains("\u8e74")
                || name.contains("\u30d1\u30f3\u30c1")
                || name.contains("\u30ad\u30c3\u30af")
                || name.contains("overhead")
                || name.contains("slam")
                || name.contains("martial")
                || name.contains("physical")
                || name.contains("punch")
                || name.contains("kick")
                || name.contains("melee");
    }
}
