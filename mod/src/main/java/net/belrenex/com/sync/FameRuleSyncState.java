/*
 * Tracks an upgrade-difficulty game rule and a fame tier for each player on the server, then
 * carries both to the other side inside the player-variables tag. Each server tick, onPlayerTick
 * resolves the rule from the player's level and the tier from the player's advancements, and
 * stores the rule in serverRule. When the pair differs from the last one sent for that player,
 * forcePlayerVariablesSync records the tier against the variables object and asks them to sync.
 * attachToNbt writes both values into a tag, and readFromNbt reads them back into the synced
 * fields and raises their flags. All access to game and mod classes goes through reflection, which
 * reports failure as -1, null or false rather than throwing.
 */
package net.belrenex.com.sync;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds two values: the difficulty game rule, in static state, and a fame gate tier for each player.
 * Server-side values feed the outgoing tag, and values read from a tag feed the synced getters.
 */
public final class FameRuleSyncState {
    /**
     * Both keys are shared by attachToNbt and readFromNbt, so a change to either one must apply on
     * both sides at once.
     */
    private static final String TAG_RULE = "JujutsuInsightUpgradeDifficulty";
    private static final String TAG_GATE = "JujutsuInsightFameGateTier";

    /**
     * Starts at 2 until readFromNbt sees the rule key, and hasSyncedRule tells callers whether it
     * still holds that default.
     */
    private static volatile int syncedRule = 2;
    private static volatile boolean hasSyncedRule = false;
    /**
     * One value shared by all players, so attachToNbt writes whichever rule the most recent server
     * tick resolved, no matter which player ticked.
     */
    private static volatile int serverRule = 2;
    /**
     * The rule and tier last synced, per player. A player with no entry yet always forces a sync
     * on its first server tick.
     */
    private static final Map<Object, List<Integer>> LAST_FORCED = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * A single value rather than one per player: the last tag read sets it for every caller.
     */
    private static volatile int syncedGateTier = 0;
    private static volatile boolean hasSyncedGateTier = false;
    /**
     * The tier written into each player's variables tag, keyed by that player-variables object.
     */
    private static final Map<Object, Integer> SERVER_GATE_TIERS = Collections.synchronizedMap(new WeakHashMap<>());

    private FameRuleSyncState() {
    }

    public static boolean hasSyncedRule() {
        return hasSyncedRule;
    }

    public static double syncedRuleAsDouble() {
        return Math.max(0, syncedRule);
    }

    public static boolean hasSyncedGateTier() {
        return hasSyncedGateTier;
    }

    public static int syncedGateTier() {
        return Math.max(0, syncedGateTier);
    }

    /**
     * Returns at once unless the object's class chain includes the server player class. The rule
     * falls back to the entity's rule, then the previous serverRule, then 2. For example, if
     * reflection fails on the first tick, -1 becomes serverRule's 2, so newRule is 2.
     */
    public static void onPlayerTick(Object player) {
        if (player == null || !isServerPlayer(player)) {
            return;
        }

        int resolvedRule = resolveRuleFromEntity(player);
        if (resolvedRule < 0) {
            resolvedRule = serverRule;
        }
        if (resolvedRule < 0) {
            resolvedRule = 2;
        }
        int newRule = Math.max(0, resolvedRule);

        int resolvedGateTier = resolveGateTier(player);
        List<Integer> lastForced = LAST_FORCED.get(player);
        if (resolvedGateTier < 0) {
            // A tier that can't be resolved reuses the tier last sent for this player, or 0 if
            // none has been sent yet. This keeps a transient failure from triggering a sync down
            // to 0.
            resolvedGateTier = lastForced == null ? 0 : lastForced.get(1);
        }
        if (resolvedGateTier < 0) {
            resolvedGateTier = 0;
        }
        int newGateTier = resolvedGateTier;

        // Stored before the unchanged check, so attachToNbt writes the current rule even on ticks
        // that send no sync.
        serverRule = newRule;

        // Syncs only when this player's rule or tier changes. If the sync fails silently, it is
        // not retried until one of them changes again.
        List<Integer> forced = Arrays.asList(newRule, newGateTier);
        // List equality compares both numbers by value. For example, [2, 6] against a stored [2,
        // 6] returns early, while [2, 8] replaces it and syncs.
        if (forced.equals(lastForced)) {
            return;
        }
        LAST_FORCED.put(player, forced);

        forcePlayerVariablesSync(player, newGateTier);
    }

    /**
     * A variables object with no recorded tier writes 0, and both values are clamped at 0. A null
     * tag writes nothing.
     */
    public static void attachToNbt(Object variables, Object tag) {
        if (tag == null) {
            return;
        }
        putIntReflective(tag, TAG_RULE, Math.max(0, serverRule));
        putIntReflective(tag, TAG_GATE, Math.max(0, SERVER_GATE_TIERS.getOrDefault(variables, 0)));
    }

    /**
     * The two keys are handled independently, and a flag is set whenever the getter call yields a
     * number.
     */
    public static void readFromNbt(Object tag) {
        if (tag == null) {
            return;
        }
        Integer incomingRule = getIntReflective(tag, TAG_RULE);
        if (incomingRule != null) {
            syncedRule = Math.max(0, incomingRule);
            hasSyncedRule = true;
        }
        Integer incomingGate = getIntReflective(tag, TAG_GATE);
        if (incomingGate != null) {
            syncedGateTier = Math.max(0, incomingGate);
            hasSyncedGateTier = true;
        }
    }

    /**
     * Compares class names up the superclass chain instead of using instanceof, so no compile-time
     * reference to the server player class is needed.
     */
    private static boolean isServerPlayer(Object player) {
        Class<?> cursor = player.getClass();
        while (cursor != null) {
            if ("net.minecraft.server.level.ServerPlayer".equals(cursor.getName())) {
                return true;
            }
            cursor = cursor.getSuperclass();
        }
        return false;
    }

    /**
     * The game rules are looked up on the level data first and then on the level itself. The rule
     * key comes from a static field of the mod's game rules class. Any missing step or thrown
     * error gives -1, which onPlayerTick replaces with a fallback.
     */
    private static int resolveRuleFromEntity(Object entity) {
        try {
            Object level = invokeNoArg(entity, "m_9236_", "level", "getCommandSenderWorld");
            if (level == null) {
                return -1;
            }

            Object gameRules = null;
            Object levelData = invokeNoArg(level, "m_6106_", "getLevelData");
            if (levelData != null) {
                gameRules = invokeNoArg(levelData, "m_5470_", "getGameRules");
            }
            if (gameRules == null) {
                gameRules = invokeNoArg(level, "m_5470_", "getGameRules");
            }
            if (gameRules == null) {
                return -1;
            }

            Class<?> modGameRulesClass = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModGameRules");
            Field ruleField = modGameRulesClass.getField("JUJUTSUUPGRADEDIFFICULTY");
            Object rule = ruleField.get(null);

            Object value = invokeOneArg(gameRules, rule, "m_46215_", "getInt");
            return value instanceof Number ? ((Number) value).intValue() : -1;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * Checks are made from the highest tier down, so a player holding several advancements gets
     * the highest. For example, fame_1 together with fame_3 gives 8. No advancement gives 0, and
     * -1 is returned only if something throws.
     */
    private static int resolveGateTier(Object player) {
        try {
            if (hasAdvancement(player, "jujutsucraft:fame_special")) {
                return 10;
            }
            if (hasAdvancement(player, "jujutsucraft:fame_1")) {
                return 8;
            }
            if (hasAdvancement(player, "jujutsucraft:fame_2")) {
                return 6;
            }
            if (hasAdvancement(player, "jujutsucraft:fame_3")) {
                return 4;
            }
            if (hasAdvancement(player, "jujutsucraft:fame_4")) {
                return 2;
            }
            return 0;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * The server comes from a field first and a method second. The id is turned into a resource
     * location through its one-string constructor before the advancement lookup. Any null step or
     * error counts as not done.
     */
    private static boolean hasAdvancement(Object player, String id) {
        try {
            Object server = fieldAny(player, "f_8924_", "server");
            if (server == null) {
                server = invokeNoArg(player, "m_20194_", "getServer");
            }
            if (server == null) {
                return false;
            }

            Object advancements = invokeNoArg(server, "m_129889_", "getAdvancements");
            if (advancements == null) {
                return false;
            }

            Class<?> resourceLocationClass = Class.forName("net.minecraft.resources.ResourceLocation");
            Constructor<?> ctor = resourceLocationClass.getConstructor(String.class);
            Object location = ctor.newInstance(id);
            Object advancement = invokeOneArg(advancements, location, "m_136041_", "getAdvancement");
            if (advancement == null) {
                return false;
            }

            Object playerAdvancements = invokeNoArg(player, "m_8960_", "getAdvancements");
            if (playerAdvancements == null) {
                return false;
            }

            Object progress = invokeOneArg(playerAdvancements, advancement, "m_135996_", "getOrStartProgress");
            if (progress == null) {
                return false;
            }

            Object done = invokeNoArg(progress, "m_8193_", "isDone");
            return done instanceof Boolean && (Boolean) done;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The capability object comes from a static field. getCapability is called with it and a null
     * second argument, and orElse(null) unwraps the result. Any failure before the put leaves the
     * previous tier recorded and sends nothing.
     */
    private static void forcePlayerVariablesSync(Object player, int gateTier) {
        try {
            Class<?> modVariables = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
            Field capField = modVariables.getField("PLAYER_VARIABLES_CAPABILITY");
            Object capability = capField.get(null);

            Object optional = invokeNamedCompatible(player, "getCapability", new Object[]{capability, null});
            if (optional == null) {
                return;
            }
            Object variables = invokeNamedCompatible(optional, "orElse", new Object[]{null});
            if (variables == null) {
                return;
            }

            // The tier is kept with this player's variables, so their tag carries it on this sync
            // and on any later one.
            SERVER_GATE_TIERS.put(variables, gateTier);
            invokeNamedCompatible(variables, "syncPlayerVariables", new Object[]{player});
        } catch (Throwable ignored) {
        }
    }

    /**
     * Each name is tried in order, walking up the class hierarchy. The first declared field found
     * wins even if its value is null, and null is also returned when no name matches.
     */
    private static Object fieldAny(Object target, String... names) {
        if (target == null) {
            return null;
        }
        for (String name : names) {
            Class<?> cursor = target.getClass();
            while (cursor != null) {
                try {
                    Field field = cursor.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(target);
                } catch (Throwable ignored) {
                    cursor = cursor.getSuperclass();
                }
            }
        }
        return null;
    }

    /**
     * Exceptions thrown by the invoked method itself are caught too, so the walk moves on to the
     * superclass and the next name. A failing call therefore looks the same as a missing one.
     */
    private static Object invokeNoArg(Object target, String... names) {
        if (target == null) {
            return null;
        }
        for (String name : names) {
            Class<?> cursor = target.getClass();
            while (cursor != null) {
                try {
                    Method method = cursor.getDeclaredMethod(name);
                    method.setAccessible(true);
                    return method.invoke(target);
                } catch (Throwable ignored) {
                    cursor = cursor.getSuperclass();
                }
            }
        }
        return null;
    }

    /**
     * Only public methods are scanned. The first one with the right name and a single parameter
     * that accepts arg is invoked, and a null target or arg gives null without any search.
     */
    private static Object invokeOneArg(Object target, Object arg, String... names) {
        if (target == null || arg == null) {
            return null;
        }
        for (String name : names) {
            for (Method method : target.getClass().getMethods()) {
                try {
                    if (!method.getName().equals(name) || method.getParameterCount() != 1) {
                        continue;
                    }
                    Class<?> parameter = method.getParameterTypes()[0];
                    if (parameter.isInstance(arg) || parameter.isAssignableFrom(arg.getClass())) {
                        return method.invoke(target, arg);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Candidates are matched by name and argument count only. A call that fails, for instance on
     * mismatched argument types, is swallowed and the next candidate is tried. Null entries in
     * args are passed through as they are.
     */
    private static Object invokeNamedCompatible(Object target, String name, Object[] args) {
        if (target == null) {
            return null;
        }
        for (Method method : target.getClass().getMethods()) {
            try {
                if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                    continue;
                }
                return method.invoke(target, args);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * The first public two-parameter method with either name is invoked with the key and the boxed
     * int. If that call fails, nothing is retried or reported.
     */
    private static void putIntReflective(Object compoundTag, String key, int value) {
        try {
            for (Method method : compoundTag.getClass().getMethods()) {
                String name = method.getName();
                if ((name.equals("putInt") || name.equals("m_128405_")) && method.getParameterCount() == 2) {
                    method.invoke(compoundTag, key, value);
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A match that returns something other than a Number lets the scan continue. The result is
     * null when no method yields a number or an error is thrown.
     */
    private static Integer getIntReflective(Object compoundTag, String key) {
        try {
            for (Method method : compoundTag.getClass().getMethods()) {
                String name = method.getName();
                if ((name.equals("getInt") || name.equals("m_128451_")) && method.getParameterCount() == 1) {
                    Object value = method.invoke(compoundTag, key);
                    if (value instanceof Number) {
                        return ((Number) value).intValue();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
