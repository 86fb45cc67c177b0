/*
 * Adds to the ExtraInfoHud class so that, once its render method finishes, the six-eyes analysis
 * HUD draws using the same graphics and player objects. The private helpers collect living
 * entities in a box around a target, keep the ones that are alive and count as threatening, and
 * sort them nearest first. Every game and HUD member is reached through reflection, usually by
 * trying a readable name and then an SRG name, so no typed dependency on those classes is needed.
 * The helpers turn reflection failures into an empty list, null, NaN, false or a fallback value.
 * calculateEndY adds up the heights of HUD lines to give a y position below them.
 */
package net.belrenex.com.mixins;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.belrenex.com.client.hud.SixEyesAnalysisHud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.belrenex.com.client.hud.ExtraInfoHud", remap = false)
public class SixEyesMultiThreatMixin {
    /**
     * Half-width of the search box on x and z, in blocks. The vertical half-height is half of
     * this, so a target at y=64 searches y 40 to 88.
     */
    private static final double RANGE = 48.0D;

    /**
     * Passes graphics and player on untyped; the analysis HUD does all the drawing.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private static void jujutsuInsight$multiThreats(Object graphics, Object player, CallbackInfo ci) {
        SixEyesAnalysisHud.render(graphics, player);
    }

    /**
     * Finds the target's level, builds a box around its position, queries living entities in that
     * box, filters them and sorts them by distance. It returns an empty list when the level, a
     * coordinate or the query is unavailable. If an exception is thrown partway through, it
     * returns whatever had been added up to that point.
     */
    private static List<Object> findThreats(Object target) {
        List<Object> found = new ArrayList<Object>();
        try {
            Object level = invokeAny(target, new String[]{"level", "m_9236_"});
            // Falls back to a field when no level method gives an answer.
            if (level == null) {
                level = fieldAny(target, "f_19853_", "level");
            }
            if (level == null) {
                return found;
            }
            double x = coord(target, "getX", "m_20185_");
            double y = coord(target, "getY", "m_20186_");
            double z = coord(target, "getZ", "m_20189_");
            // coord returns NaN when a getter is missing or returns a non-number, so this stops
            // the search before an invalid box is built.
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
                return found;
            }
            Class<?> aabbClass = Class.forName("net.minecraft.world.phys.AABB");
            Constructor<?> aabbCtor = aabbClass.getConstructor(double.class, double.class, double.class, double.class, double.class, double.class);
            // Example: a target at (100, 64, -20) gives a box from (52, 40, -68) to (148, 88, 28).
            Object box = aabbCtor.newInstance(x - RANGE, y - RANGE * 0.5D, z - RANGE, x + RANGE, y + RANGE * 0.5D, z + RANGE);
            Collection<?> entities = queryLiving(level, Class.forName("net.minecraft.world.entity.LivingEntity"), box);
            if (entities == null) {
                return found;
            }
            for (Object entity : entities) {
                // The target is excluded by identity, so it never appears in its own threat list.
                if (entity == null || entity == target || !isAlive(entity) || !isThreatening(entity, target)) {
                    continue;
                }
                found.add(entity);
            }
            // Squared distance orders entities the same way as true distance but needs no square
            // root.
            found.sort(Comparator.comparingDouble(entity -> distanceSqr(entity, x, y, z)));
        } catch (Throwable ignored) {
        }
        return found;
    }

    /**
     * Scans the level's public methods for one that returns a Collection and takes either (Class,
     * box) or (Class, box, Predicate). It calls the first such method whose result is a
     * Collection. getMethods has no defined order, so which matching overload runs first is not
     * fixed. Returns null when no call succeeds.
     */
    private static Collection<?> queryLiving(Object level, Class<?> livingClass, Object box) {
        try {
            for (Method method : level.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (!Collection.class.isAssignableFrom(method.getReturnType())) {
                    continue;
                }
                if (params.length == 2 && params[0] == Class.class && params[1].isInstance(box)) {
                    Object result = method.invoke(level, livingClass, box);
                    if (result instanceof Collection) {
                        return (Collection<?>) result;
                    }
                }
                if (params.length == 3 && params[0] == Class.class && params[1].isInstance(box) && Predicate.class.isAssignableFrom(params[2])) {
                    // An accept-all predicate means the three-argument form filters only by class
                    // and box.
                    Predicate<Object> predicate = entity -> true;
                    Object result = method.invoke(level, livingClass, box, predicate);
                    if (result instanceof Collection) {
                        return (Collection<?>) result;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * An entity counts as threatening if it has the domain expansion effect or the cursed
     * technique effect, if its stored "skill" value is non-zero (within 0.0001), or if its current
     * target is the given target by identity. Any reflection failure counts as not threatening.
     */
    private static boolean isThreatening(Object entity, Object target) {
        try {
            if (bool(extra("hasEffectByRegistry", new Class[]{Object.class, String.class}, entity, "DOMAIN_EXPANSION"))) {
                return true;
            }
            Object persistentData = extra("persistentData", new Class[]{Object.class}, entity);
            double skill = number(extra("tagDouble", new Class[]{Object.class, String.class, double.class}, persistentData, "skill", 0.0D), 0.0D);
            return bool(extra("hasEffectByRegistry", new Class[]{Object.class, String.class}, entity, "CURSED_TECHNIQUE"))
                    || Math.abs(skill) >= 0.0001D
                    || invokeAny(entity, new String[]{"getTarget", "m_5448_"}) == target;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Only an explicit Boolean false means dead. A missing method gives null, so the entity is
     * treated as alive.
     */
    private static boolean isAlive(Object entity) {
        Object alive = invokeAny(entity, new String[]{"isAlive", "m_6084_"});
        return !(alive instanceof Boolean) || (Boolean) alive;
    }

    private static double distanceSqr(Object entity, double x, double y, double z) {
        double ex = coord(entity, "getX", "m_20185_");
        double ey = coord(entity, "getY", "m_20186_");
        double ez = coord(entity, "getZ", "m_20189_");
        double dx = ex - x;
        double dy = ey - y;
        double dz = ez - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Returns NaN rather than 0 when the value can't be read, so callers can tell a missing
     * coordinate from the origin.
     */
    private static double coord(Object target, String getter, String srgName) {
        Object value = invokeAny(target, new String[]{getter, srgName});
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }

    /**
     * Tries the display name first and then the plain name. A name object is turned into a string
     * with getString, or with toString when that call doesn't return a String.
     */
    private static String displayName(Object entity) {
        try {
            Object name = invokeAny(entity, new String[]{"getDisplayName", "m_5446_", "getName", "m_7755_"});
            if (name == null) {
                return null;
            }
            Object value = invokeAny(name, new String[]{"getString", "m_130260_"});
            return value instanceof String ? (String) value : name.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Looks up a static method on ExtraInfoHud by its exact parameter types on every call and
     * invokes it with a null receiver. Lookup and invocation errors propagate to the caller.
     */
    private static Object extra(String methodName, Class<?>[] types, Object... args) throws Exception {
        Class<?> c = Class.forName("net.belrenex.com.client.hud.ExtraInfoHud");
        Method m = c.getDeclaredMethod(methodName, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    /**
     * Returns the value of the first listed field that can be found and read. Returns null for a
     * null target or when no name matches.
     */
    private static Object fieldAny(Object target, String... names) {
        if (target == null) {
            return null;
        }
        for (String name : names) {
            try {
                Field field = findField(target.getClass(), name);
                if (field == null) {
                    continue;
                }
                field.setAccessible(true);
                return field.get(target);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Walks up the superclass chain, so private fields declared in a parent class are found too.
     * Returns null once the chain runs out.
     */
    private static Field findField(Class<?> type, String name) {
        Class<?> c = type;
        while (c != null) {
            try {
                return c.getDeclaredField(name);
            } catch (Throwable ignored) {
                c = c.getSuperclass();
            }
        }
        return null;
    }

    private static String stringField(Object target, String name) {
        Object value = fieldAny(target, name);
        return value instanceof String ? (String) value : null;
    }

    /**
     * For each name in order, walks the class hierarchy from the subclass upward and calls the
     * first declared method whose name and argument count match; parameter types are not checked.
     * A matching method that throws is skipped and the search goes on. A successful call's result
     * is returned even when it is null.
     */
    private static Object invokeAny(Object target, String[] names, Object... args) {
        if (target == null) {
            return null;
        }
        for (String name : names) {
            Class<?> c = target.getClass();
            while (c != null) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                        try {
                            method.setAccessible(true);
                            return method.invoke(target, args);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                c = c.getSuperclass();
            }
        }
        return null;
    }

    private static int intField(Object target, String name, int fallback) {
        Object value = fieldAny(target, name);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    /**
     * Missing fields, null values and non-Boolean values all read as false.
     */
    private static boolean boolField(Object target, String name) {
        Object value = fieldAny(target, name);
        return value instanceof Boolean && (Boolean) value;
    }

    private static boolean bool(Object value) {
        return value instanceof Boolean && (Boolean) value;
    }

    private static double number(Object value, double fallback) {
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }

    private static String asString(Object value) {
        return value instanceof String ? (String) value : null;
    }

    /**
     * Starts at 4, adds 22 for each two-line block and 11 for each single line that the HUD state
     * says is present, then adds 2 at the end. Example: fame and level set, a next rank, no black
     * flash or recovery text, two gauge lines, one cooldown, no effects and no crosshair target
     * gives 4+11+11+11+22+22+11+11 = 103, returned as 105. If an exception occurs, counting stops
     * and the partial sum plus 2 is returned.
     */
    private static int calculateEndY(Object player) {
        int y = 4;
        try {
            String blackFlash = asString(extra("blackFlashText", new Class[]{Object.class}, player));
            if (blackFlash != null && !blackFlash.isBlank()) {
                y += 22;
            }
            Object vars = extra("playerVariables", new Class[]{Object.class}, player);
            if (vars != null) {
                Object fame = extra("fieldDouble", new Class[]{Object.class, String.class}, vars, "PlayerFame");
                Object level = extra("fieldDouble", new Class[]{Object.class, String.class}, vars, "PlayerLevel");
                if (fame != null) {
                    y += 11;
                }
                if (level instanceof Number) {
                    y += 11;
                    Object rank = extra("rankInfo", new Class[]{double.class}, ((Number) level).doubleValue());
                    // The next-rank line is counted only when fame is also present.
                    if (fieldAny(rank, "nextName") != null && fame != null) {
                        y += 11;
                    }
                }
                if (extra("curseRecoveryText", new Class[]{Object.class, Object.class}, player, vars) != null) {
                    y += 11;
                }
            }
            // This 22 and the 11 further down are added whatever the state, unlike the conditional
            // lines around them.
            y += 22;
            // vars may be null here; it is passed through to the HUD method as is.
            Object gauge = extra("syncedSpecialGaugeLines", new Class[]{Object.class, Object.class}, player, vars);
            if (gauge instanceof Collection) {
                y += ((Collection<?>) gauge).size() * 11;
            }
            if (extra("effectRemainingText", new Class[]{Object.class, String.class}, player, "DOMAIN_EXPANSION") != null) {
                y += 11;
            }
            y += 11;
            Object cooldowns = extra("cooldownLines", new Class[]{Object.class, Object.class}, player, vars);
            if (cooldowns instanceof Collection) {
                y += ((Collection<?>) cooldowns).size() * 11;
            }
            if (extra("effectRemainingText", new Class[]{Object.class, String.class}, player, "FATIGUE") != null) {
                y += 11;
            }
            // Crosshair lines are counted only when the crosshair target is a living entity.
            Object minecraft = extra("minecraft", new Class[0]);
            Object crosshair = extra("crosshairTarget", new Class[]{Object.class}, minecraft);
            if (crosshair != null && bool(extra("isLiving", new Class[]{Object.class}, crosshair))) {
                Object energy = extra("cursedEnergy", new Class[]{Object.class}, crosshair);
                if (energy != null && boolField(energy, "valid")) {
                    y += 11;
                }
                String technique = asString(extra("targetCursedTechnique", new Class[]{Object.class}, crosshair));
                if (technique != null && !technique.isBlank()) {
                    y += 11;
                }
                if (extra("cursedEnergyWarning", new Class[]{Object.class}, crosshair) != null) {
                    y += 11;
                }
            }
        } catch (Throwable ignored) {
        }
        return y + 2;
    }
}
