/*
 * Works out an attack-risk warning for a target entity and sets it as the return value of a
 * CallbackInfoReturnable, as an ExtraInfoHud$Warning object built by reflection. The checks run in
 * order: world-slash state, domain expansion effect, whether any technique is active, then a score
 * from technique cost, maximum curse power and stored damage that picks one of three tiers. A weak
 * map remembers, for each entity, until when the world-slash warning stays shown. When an
 * exception escapes, no return value is set.
 */
package net.belrenex.com.mixins;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.belrenex.com.client.i18n.HudTranslations;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.belrenex.com.client.hud.ExtraInfoHud", remap = false)
public class SixEyesThreatMixin {
    // entity -> time until which the world slash warning stays shown
    private static final Map<Object, Long> WORLD_SLASH_SEEN = Collections.synchronizedMap(new WeakHashMap<Object, Long>());

    private static void jujutsuInsight$attackRisk(Object target, CallbackInfoReturnable<Object> cir) {
        try {
            // A null target gets an explicit null result, meaning no warning.
            if (target == null) {
                cir.setReturnValue(null);
                return;
            }

            Object persistentData = extra("persistentData", new Class[]{Object.class}, target);
            double skill = number(extra("tagDouble", new Class[]{Object.class, String.class, double.class}, persistentData, "skill", 0.0D), 0.0D);

            // World slash is checked first, so it takes priority over the domain expansion
            // warning.
            if (isWorldSlash(target, skill)) {
                cir.setReturnValue(warning(HudTranslations.localize("\u00a75\u00a7l\u83ab\u5927\u306a\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u5371\u967a"), 0xFF3333));
                return;
            }

            if (bool(extra("hasEffectByRegistry", new Class[]{Object.class, String.class}, target, "DOMAIN_EXPANSION"))) {
                cir.setReturnValue(warning(translate("ji.warning.domain", "\u00a7d\u00a7l\u653b\u6483\u5371\u967a\u5ea6: \u9818\u57df\u5c55\u958b"), 0xFF55FF));
                return;
            }

            // With no technique effect and a zero skill value, the lowest-tier warning is shown.
            boolean active = bool(extra("hasEffectByRegistry", new Class[]{Object.class, String.class}, target, "CURSED_TECHNIQUE")) || Math.abs(skill) >= 0.0001D;
            if (!active) {
                cir.setReturnValue(warning(HudTranslations.localize("\u00a7e\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u4f55\u304b\u6765\u308b"), 0x55FF55));
                return;
            }

            Object vars = extra("playerVariables", new Class[]{Object.class}, target);
            double cost = 0.0D;
            double maxCursePower = 0.0D;
            if (vars != null) {
                cost = number(extra("fieldDouble", new Class[]{Object.class, String.class}, vars, "PlayerSelectCurseTechniqueCost"), 0.0D);
                maxCursePower = number(extra("fieldDouble", new Class[]{Object.class, String.class}, vars, "PlayerCursePowerMAX"), 0.0D);
            }
            double damage = Math.max(0.0D, number(extra("tagDouble", new Class[]{Object.class, String.class, double.class}, persistentData, "Damage", 0.0D), 0.0D));
            cost = Math.max(0.0D, cost);
            maxCursePower = Math.max(0.0D, maxCursePower);

            // Example: cost 60 and max 200 give a ratioRisk of 0.3. Damage 20 gives a damageRisk
            // of 0.25. The score is 0.3×0.45 + 0.25×0.55 ≈ 0.27, which reaches the middle tier.
            // When the maximum is 0, the cost is divided by 250 instead.
            double ratioRisk = maxCursePower > 0.0D ? clamp(cost / maxCursePower) : clamp(cost / 250.0D);
            double damageRisk = clamp(damage / 80.0D);
            double score = ratioRisk * 0.45D + damageRisk * 0.55D;

            // Cost and damage on their own also raise the tier, even when the weighted score stays
            // below the threshold.
            if (score >= 0.55D || cost >= 300.0D || damage >= 80.0D) {
                cir.setReturnValue(warning(HudTranslations.localize("\u00a7c\u00a7l\u5f37\u3044\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u4f55\u304b\u6765\u308b"), 0xFF5555));
                return;
            }
            if (score >= 0.25D || cost >= 120.0D || damage >= 40.0D) {
                cir.setReturnValue(warning(HudTranslations.localize("\u00a76\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u8b66\u6212"), 0xFFAA00));
                return;
            }
            cir.setReturnValue(warning(HudTranslations.localize("\u00a7e\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u4f55\u304b\u6765\u308b"), 0x55FF55));
        } catch (Throwable ignored) {
        }
    }

    /**
     * True only while the skill value rounds to 105; any other value clears the entity's memory
     * entry. Each of the three live signals sets a window of 6000 ms. Without a live signal, an
     * unexpired stored time still returns true, and an expired one is removed.
     */
    private static boolean isWorldSlash(Object target, double skill) {
        long now = System.currentTimeMillis();
        if (Math.round(skill) != 105L) {
            WORLD_SLASH_SEEN.remove(target);
            return false;
        }

        String className = target.getClass().getName();
        if (className.endsWith("SukunaPerfectEntity")) {
            WORLD_SLASH_SEEN.put(target, now + 6000L);
            return true;
        }
        if (className.endsWith("SukunaFushiguroEntity") && syncedWorldCutFlag(target)) {
            WORLD_SLASH_SEEN.put(target, now + 6000L);
            return true;
        }
        // A NaN from animationOne makes this comparison false, so an unreadable attribute doesn't
        // trigger the warning.
        if (Math.abs(animationOne(target) - 120.0D) < 0.01D) {
            WORLD_SLASH_SEEN.put(target, now + 6000L);
            return true;
        }

        Long expire = WORLD_SLASH_SEEN.get(target);
        if (expire != null) {
            if (expire >= now) {
                return true;
            }
            WORLD_SLASH_SEEN.remove(target);
        }
        return false;
    }

    /**
     * Reads the public static key DATA_world_cut and gets the entity's synced data from the first
     * public no-argument method whose return type name ends in SynchedEntityData. It then tries
     * one-argument, non-void methods that accept the key and returns the first Boolean result. Any
     * failure gives false.
     */
    private static boolean syncedWorldCutFlag(Object target) {
        try {
            Field f = target.getClass().getField("DATA_world_cut");
            if (!Modifier.isStatic(f.getModifiers())) {
                return false;
            }
            Object data = f.get(null);
            if (data == null) {
                return false;
            }

            Object synched = null;
            for (Method m : target.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && m.getReturnType().getName().endsWith("SynchedEntityData")) {
                    synched = m.invoke(target);
                    break;
                }
            }
            if (synched == null) {
                return false;
            }

            for (Method m : synched.getClass().getMethods()) {
                if (m.getParameterCount() != 1 || m.getReturnType() == void.class) {
                    continue;
                }
                Class<?> p = m.getParameterTypes()[0];
                if (!p.isInstance(data) && !p.isAssignableFrom(data.getClass())) {
                    continue;
                }
                try {
                    Object value = m.invoke(synched, data);
                    if (value instanceof Boolean) {
                        return (Boolean) value;
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Resolves the ANIMATION_1 holder through its no-argument get, then calls a one-argument
     * method on the target that returns a double and takes a type named ...Attribute. Returns NaN
     * when any step fails.
     */
    private static double animationOne(Object target) {
        try {
            Class<?> attrClass = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModAttributes");
            Object deferred = attrClass.getField("ANIMATION_1").get(null);
            Object attribute = null;
            for (Method m : deferred.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && m.getName().equals("get")) {
                    attribute = m.invoke(deferred);
                    break;
                }
            }
            if (attribute == null) {
                return Double.NaN;
            }

            for (Method m : target.getClass().getMethods()) {
                if (m.getParameterCount() != 1 || m.getReturnType() != double.class) {
                    continue;
                }
                Class<?> p = m.getParameterTypes()[0];
                if (!p.getName().endsWith(".Attribute")) {
                    continue;
                }
                if (p.isInstance(attribute) || p.isAssignableFrom(attribute.getClass())) {
                    try {
                        Object value = m.invoke(target, attribute);
                        if (value instanceof Number) {
                            return ((Number) value).doubleValue();
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return Double.NaN;
    }

    /**
     * Builds the HUD's Warning object through its (String, int) constructor; exceptions propagate
     * to the caller.
     */
    private static Object warning(String text, int color) throws Exception {
        Class<?> c = Class.forName("net.belrenex.com.client.hud.ExtraInfoHud$Warning");
        Constructor<?> ctor = c.getDeclaredConstructor(String.class, int.class);
        ctor.setAccessible(true);
        return ctor.newInstance(text, color);
    }

    private static Object extra(String methodName, Class<?>[] types, Object... args) throws Exception {
        Class<?> c = Class.forName("net.belrenex.com.client.hud.ExtraInfoHud");
        Method m = c.getDeclaredMethod(methodName, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    private static double number(Object value, double fallback) {
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }

    private static boolean bool(Object value) {
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * A blank result, or one equal to the key, is treated as untranslated, and the fallback text
     * is used.
     */
    private static String translate(String key, String fallback) {
        try {
            Class<?> i18n = Class.forName("net.minecraft.client.resources.language.I18n");
            Object value = i18n.getMethod("get", String.class, Object[].class).invoke(null, key, new Object[0]);
            return value instanceof String && !((String) value).isBlank() && !((String) value).equals(key) ? (String) value : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Maps NaN and infinities to 0 and limits other values to the range 0 to 1, so a bad ratio
     * adds no risk instead of full risk.
     */
    private static double clamp(double value) {
        if (!Double.isFinite(value)) {
            return 0.0D;
        }
        if (value < 0.0D) {
            return 0.0D;
        }
        if (value > 1.0D) {
            return 1.0D;
        }
        return value;
    }
}
