/*
 * Decides, using only reflection, whether an entity counts as a threat to a viewing player and
 * what kind of technique a player has selected. Threat checks compare scoreboard teams found
 * through team accessor methods. Selection checks read the selected technique name and cost fields
 * from the player's variables object, which comes from a jujutsucraft capability. Failed lookups
 * are swallowed and yield null, which the public checks read as no team or nothing selected.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public final class InsightThreatHelper {
    private InsightThreatHelper() {
    }

    public static boolean allowThreat(Object entity, Object viewer) {
        // Null inputs, and an entity viewing itself, are never threats.
        if (entity == null || viewer == null || entity == viewer) {
            return false;
        }
        try {
            // sameTeam gives the same answer in either argument order. If the team lookup throws,
            // the entity is treated as a threat.
            return !sameTeam(entity, viewer);
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * Only slash projectile classes qualify, matched by lowercased class name. When target and
     * viewer are the same object, this always returns false.
     */
    public static boolean isThreatProjectile(Object entity, Object target, Object viewer) {
        if (entity == null || target == null || viewer == null) {
            return false;
        }

        // Uses the runtime class name, so a class in any package qualifies if its name ends in
        // projectileslashentity or contains either of the other fragments.
        String name = entity.getClass().getName().toLowerCase(Locale.ROOT);
        boolean slashProjectile = name.endsWith("projectileslashentity")
                || name.contains("projectile_slash")
                || name.contains("projectileslash");
        if (!slashProjectile) {
            return false;
        }

        // If neither accessor resolves, owner is null, which cannot equal the non-null target, so
        // the result is false.
        Object owner = invokeNoArg(entity, "getOwner", "m_37282_");
        // A projectile owned by the viewer is never a threat, even when the viewer is also the
        // target.
        if (owner == viewer) {
            return false;
        }
        if (owner == target) {
            return true;
        }
        return false;
    }

    public static boolean isWorldSlashSelected(Object player) {
        String name = selectedTechniqueName(player);
        if (name == null) return false;
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.contains("\u4e16\u754c")
                || lower.contains("world-cut")
                || lower.contains("world cutting")
                || lower.contains("cut the world")
                || lower.contains("slashes that cut the world");
    }

    public static boolean isDomainSelected(Object player) {
        String name = selectedTechniqueName(player);
        if (name == null) return false;
        String lower = name.toLowerCase(Locale.ROOT);
        // Cancel wording is checked first, so "Cancel Domain Expansion" returns false even though
        // it contains "domain expansion".
        if (lower.contains("cancel") || lower.contains("\u89e3\u9664") || lower.contains("\u4e2d\u6b62")) {
            return false;
        }
        if (lower.contains("\u9818\u57df\u5c55\u958b") || lower.contains("domain expansion")) return true;
        return lower.equals("domain");
    }

    public static boolean hasSelectedAttack(Object player) {
        if (player == null) return false;
        // World slash and domain selections count whatever their cost.
        if (isWorldSlashSelected(player) || isDomainSelected(player)) return true;
        String name = selectedTechniqueName(player);
        double cost = selectedTechniqueCost(player);
        if (name == null || name.isBlank()) return false;
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.equals("null") || lower.contains("cancel") || lower.contains("\u89e3\u9664") || lower.contains("\u4e2d\u6b62")) {
            return false;
        }
        // Any other technique needs a cost above the tolerance. A cost of 0.00005, or a missing
        // cost field read as 0.0, gives false.
        return cost > 0.0001d;
    }

    private static String selectedTechniqueName(Object player) {
        Object vars = playerVariables(player);
        Object value = publicField(vars, "PlayerSelectCurseTechniqueName");
        if (value == null) return null;
        String text = String.valueOf(value).trim();
        // Blank text and the literal "null" in any case both become null, so callers need only one
        // check.
        return text.isEmpty() || "null".equalsIgnoreCase(text) ? null : text;
    }

    private static double selectedTechniqueCost(Object player) {
        Object vars = playerVariables(player);
        Object value = publicField(vars, "PlayerSelectCurseTechniqueCost");
        return value instanceof Number number ? number.doubleValue() : 0.0d;
    }

    private static Object playerVariables(Object player) {
        if (player == null) return null;
        // Candidate classes are tried in order. capabilityFields[i] names the static field read
        // from modClasses[i], so the two arrays must stay aligned and of equal length.
        String[] modClasses = {
                "net.mcreator.jujutsucraft.network.JujutsucraftModVariables",
                "net.mcreator.jujutsucraftv.network.JujutsucraftvModVariables"
        };
        String[] capabilityFields = {"PLAYER_VARIABLES_CAPABILITY", "PLAYER_VARIABLES_CAPABILITY"};

        for (int i = 0; i < modClasses.length; i++) {
            try {
                Class<?> modClass = Class.forName(modClasses[i]);
                Object capability = modClass.getField(capabilityFields[i]).get(null);
                // Looks for a public two-parameter method whose return type name contains
                // LazyOptional and whose first parameter accepts the capability, then calls it
                // with the capability and null.
                for (Method method : player.getClass().getMethods()) {
                    try {
                        if (method.getParameterTypes().length != 2) continue;
                        if (!method.getReturnType().getName().contains("LazyOptional")) continue;
                        if (capability != null && !method.getParameterTypes()[0].isInstance(capability)) continue;

                        Object optional = method.invoke(player, capability, null);
                        if (optional == null) continue;
                        for (Method or : optional.getClass().getMethods()) {
                            if (or.getName().equals("orElse") && or.getParameterCount() == 1) {
                                // The first method that reaches orElse(null) ends the search. An
                                // empty optional yields null.
                                return or.invoke(optional, (Object) null);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private static Object publicField(Object owner, String name) {
        if (owner == null) return null;
        try {
            // getField finds public fields, including inherited ones; the fallback below sees only
            // fields declared on the runtime class itself.
            Field f = owner.getClass().getField(name);
            return f.get(owner);
        } catch (Throwable ignored) {
        }
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean sameTeam(Object player, Object entity) {
        Object playerTeam = teamOf(player);
        Object entityTeam = teamOf(entity);
        if (playerTeam == null || entityTeam == null) return false;
        if (playerTeam == entityTeam || playerTeam.equals(entityTeam)) return true;

        // Distinct team objects still match when getName or m_83348_ returns equal strings for
        // both.
        String playerTeamName = teamName(playerTeam);
        String entityTeamName = teamName(entityTeam);
        return playerTeamName != null
                && entityTeamName != null
                && playerTeamName.equals(entityTeamName);
    }

    private static Object teamOf(Object entity) {
        if (entity == null) return null;
        Object team = invokeNoArg(entity, "getTeam", "m_5647_");
        if (team != null) return team;
        try {
            for (Method method : entity.getClass().getMethods()) {
                if (method.getParameterCount() != 0) continue;
                Class<?> ret = method.getReturnType();
                String retName = ret.getName();
                // The catch sits outside the loop, so the first method that throws ends the whole
                // scan with null.
                if (retName.endsWith(".Team") || retName.endsWith(".PlayerTeam") || retName.contains("scores.Team")) {
                    Object value = method.invoke(entity);
                    if (value != null) return value;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static String teamName(Object team) {
        Object value = invokeNoArg(team, "getName", "m_83348_");
        return value == null ? null : String.valueOf(value);
    }

    private static Object invokeNoArg(Object target, String... names) {
        if (target == null) return null;
        // Names are tried in order, among public methods only. The first method that exists and
        // runs without throwing wins, even if it returns null.
        for (String name : names) {
            try {
                Method method = target.getClass().getMethod(name);
                return method.invoke(target);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
