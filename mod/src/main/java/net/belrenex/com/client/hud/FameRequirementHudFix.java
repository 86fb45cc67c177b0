/*
 * Rewrites the HUD's needed-fame row at render time, using numbers computed from the local
 * player's fame and level. transform first checks the row through HudElementDraw's classifier or
 * its own keywords. It then finds the player and the player's variables by reflection and picks
 * the next rank target from the level. It multiplies that rank's base fame by a difficulty rule
 * and rebuilds the row in the language of the original text. Any missing value or exception
 * returns the line unchanged.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import net.belrenex.com.sync.FameRuleSyncState;

/** Render-time patch for the Needed/Remaining Fame row. */
public final class FameRequirementHudFix {
    /**
     * Prints up to two decimals, using the decimal separator of the default locale.
     */
    private static final DecimalFormat NUM = new DecimalFormat("0.##");

    private FameRequirementHudFix() {
    }

    public static String transform(String line) {
        try {
            if (line == null || !isNeededFameLine(line)) {
                return line;
            }
            Object player = localPlayer();
            if (player == null) {
                return line;
            }
            Object vars = playerVariables(player);
            if (vars == null) {
                return line;
            }
            double fame = readDouble(vars, "PlayerFame", Double.NaN);
            double level = readDouble(vars, "PlayerLevel", Double.NaN);
            if (Double.isNaN(fame) || Double.isNaN(level)) {
                return line;
            }
            RankTarget target = targetForLevel(level);
            if (target == null) {
                return line;
            }
            // A synced rule takes priority; otherwise the value comes from ExtraInfoHud, and 2.0
            // is used on any failure and in place of a negative value.
            double difficulty = resolveRule(player);
            if (difficulty < 0.0D) {
                difficulty = 2.0D;
            }
            // Example: level 5 targets Semi-Grade 2 with base 500. A difficulty of 2 gives a total
            // of 1000, and fame 400 leaves 600, shown as "Needed Fame: 600 / 1000 (Next:
            // Semi-Grade 2)". Remaining is never below zero.
            double total = target.baseFame * difficulty;
            double remaining = Math.max(0.0D, total - fame);
            boolean syncedTier = FameRuleSyncState.hasSyncedGateTier();
            // Requires a gated target and a synced tier below its gate; with no synced tier this
            // is always false. Example: level 8 targets Grade 2 with gate 6, so a synced tier of 5
            // plus fame at or above the total adds the pending note.
            boolean gatePending = target.gateTier > 0 && syncedTier && FameRuleSyncState.syncedGateTier() < target.gateTier;
            if (containsJapanese(line)) {
                String suffix = "（次: " + target.jpName;
                if (remaining <= 0.0001D && gatePending) {
                    suffix += "・昇格条件未達";
                }
                return "必要名声: " + fmt(remaining) + " / " + fmt(total) + suffix + "）";
            }
            String suffix = "Next: " + target.enName;
            if (remaining <= 0.0001D && gatePending) {
                suffix += ", promotion condition pending";
            }
            return "Needed Fame: " + fmt(remaining) + " / " + fmt(total) + " (" + suffix + ")";
        } catch (Throwable ignored) {
            return line;
        }
    }

    private static boolean isNeededFameLine(String line) {
        try {
            // Calling extraKey also updates HudElementDraw's lastGaugeKey, so checking a row here
            // can change which gauge a later detail row pairs with.
            Method extraKey = HudElementDraw.class.getDeclaredMethod("extraKey", String.class);
            extraKey.setAccessible(true);
            if ("needed_fame".equals(extraKey.invoke(null, line))) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        // Fallback when the reflective call fails: the row needs a fame word plus a needed,
        // remaining or next marker, in Japanese or English.
        String raw = strip(line);
        String lower = raw.toLowerCase();
        return (lower.contains("名声") && (lower.contains("必要") || lower.contains("残り") || lower.startsWith("次:")))
                || (lower.contains("fame") && (lower.contains("needed") || lower.contains("remaining") || lower.startsWith("next:")));
    }

    /**
     * Tries each method name, then each field name, and takes the first non-null result; returns
     * null when no instance or player is found.
     */
    private static Object localPlayer() {
        try {
            Class<?> mc = Class.forName("net.minecraft.client.Minecraft");
            Object instance = null;
            for (String n : new String[]{"m_91087_", "getInstance"}) {
                try {
                    Method m = mc.getDeclaredMethod(n);
                    m.setAccessible(true);
                    instance = m.invoke(null);
                    if (instance != null) {
                        break;
                    }
                } catch (Throwable ignored) {
                }
            }
            if (instance == null) {
                return null;
            }
            for (String n : new String[]{"f_91074_", "player"}) {
                try {
                    Field f = mc.getDeclaredField(n);
                    f.setAccessible(true);
                    Object player = f.get(instance);
                    if (player != null) {
                        return player;
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static Object playerVariables(Object player) {
        try {
            Class<?> extraHud = Class.forName("net.belrenex.com.client.hud.ExtraInfoHud");
            Method playerVariables = extraHud.getDeclaredMethod("playerVariables", Object.class);
            playerVariables.setAccessible(true);
            return playerVariables.invoke(null, player);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static double resolveRule(Object player) {
        try {
            if (FameRuleSyncState.hasSyncedRule()) {
                return FameRuleSyncState.syncedRuleAsDouble();
            }
            Class<?> extraHud = Class.forName("net.belrenex.com.client.hud.ExtraInfoHud");
            Method upgradeDifficulty = extraHud.getDeclaredMethod("upgradeDifficultyValue", Object.class);
            upgradeDifficulty.setAccessible(true);
            Object value = upgradeDifficulty.invoke(null, player);
            return value instanceof Number ? ((Number) value).doubleValue() : 2.0D;
        } catch (Throwable ignored) {
            return 2.0D;
        }
    }

    private static double readDouble(Object vars, String field, double fallback) {
        try {
            // getField finds only public fields, so the value must be a public member of the
            // variables object; a non-number gives the fallback.
            Object value = vars.getClass().getField(field).get(vars);
            return value instanceof Number ? ((Number) value).doubleValue() : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Levels 20 and above have no next target, so transform leaves the row as it is; levels below
     * 2 target Grade 4. A gateTier of 0 means the target has no promotion gate.
     */
    private static RankTarget targetForLevel(double level) {
        if (level >= 20.0D) {
            return null;
        }
        if (level >= 13.0D) {
            return new RankTarget("特級", "Special Grade", 4000, 10);
        }
        if (level >= 11.0D) {
            return new RankTarget("一級", "Grade 1", 2750, 8);
        }
        if (level >= 9.0D) {
            return new RankTarget("準一級", "Semi-Grade 1", 1750, 0);
        }
        if (level >= 7.0D) {
            return new RankTarget("二級", "Grade 2", 1000, 6);
        }
        if (level >= 4.0D) {
            return new RankTarget("準二級", "Semi-Grade 2", 500, 0);
        }
        if (level >= 2.0D) {
            return new RankTarget("三級", "Grade 3", 200, 4);
        }
        return new RankTarget("四級", "Grade 4", 50, 0);
    }

    private static String fmt(double value) {
        // Values within 0.000001 of a whole number print with no decimals, so 2000.0000001 prints
        // as "2000"; others are rounded, so 1234.567 prints as "1234.57".
        if (Math.abs(value - Math.rint(value)) < 0.000001D) {
            return Long.toString(Math.round(value));
        }
        return NUM.format(value);
    }

    private static boolean containsJapanese(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Hiragana and Katakana (U+3040–U+30FF) or CJK Unified Ideographs (U+4E00–U+9FFF); a
            // single such character makes transform reply in Japanese.
            if ((c >= 0x3040 && c <= 0x30FF) || (c >= 0x4E00 && c <= 0x9FFF)) {
                return true;
            }
        }
        return false;
    }

    private static String strip(String s) {
        return s.replaceAll("§.", "").trim();
    }

    /**
     * baseFame times the difficulty gives the total shown; gateTier is compared with the synced
     * tier to decide the pending note.
     */
    private static final class RankTarget {
        final String jpName;
        final String enName;
        final double baseFame;
        final int gateTier;

        RankTarget(String jpName, String enName, double baseFame, int gateTier) {
            this.jpName = jpName;
            this.enName = enName;
            this.baseFame = baseFame;
            this.gateTier = gateTier;
        }
    }
}
