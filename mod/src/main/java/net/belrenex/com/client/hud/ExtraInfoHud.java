/*
 * Draws a stack of text lines at the top left of the game HUD, 11 pixels apart, showing the local
 * player's black flash chance, fame and rank progress, curse power refill time, effect states,
 * technique cooldowns and, when the player has six eyes, details about the living entity under the
 * crosshair. Every game and mod type is reached through reflection, by class name, field name or
 * method signature, so the class has no compile-time link to them. render is the only public
 * entry, and most helpers answer null, false, -1 or a fallback instead of throwing, so a missing
 * class or member drops a line instead of the whole HUD. A few static fields carry state from one
 * frame to the next so that cooldownLines can remember which technique started the current
 * cooldown.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.belrenex.com.client.i18n.HudTranslations;

/**
 * Small top-left HUD for local player state and the curse energy of a target in the crosshair.
 */
public final class ExtraInfoHud {
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private ExtraInfoHud() {}

    /**
     * Technique name shown beside the running cooldown; cooldownLines sets it when a cooldown
     * begins or the used-technique counter changes, and clears it when the cooldown ends.
     */
    private static String cachedMagicSkill = "";
    /**
     * Cooldown state from the previous frame, used by cooldownLines to find the frame where a
     * cooldown starts or ends.
     */
    private static boolean prevMagicCooldown = false;
    /**
     * Last seen PlayerTechniqueUsedNumber; NaN means no value has been read yet, so the first
     * reading is never treated as a change.
     */
    private static double lastUsedNumber = Double.NaN;
    /**
     * Most recent non-blank technique name, kept so that a cooldown can still be labelled on a
     * frame where the name procedure returns nothing.
     */
    private static String lastSelectedName = "";
    /**
     * Keeps at most one decimal and drops a trailing zero, so 12.34 prints as 12.3 and 12.0 as 12.
     */
    private static final DecimalFormat ONE = new DecimalFormat("0.#");
    /**
     * Always keeps exactly one decimal, so 2.0 prints as 2.0; used for the remaining-seconds
     * texts.
     */
    private static final DecimalFormat TENTH = new DecimalFormat("0.0");
    /**
     * Builds the chance from a roll count: each modifier adds rolls, and the chance is one minus
     * the chance that every roll misses, with 0.2 percent per roll. With no vars, an error, a
     * PlayerCursePowerFormer value of at most 150 or a skill tag of 2105, a fixed text is returned
     * instead of the computed one.
     */
    private static String baseBlackFlashText(Object player) {
        try {
            Object vars = playerVariables(player);
            // Without the capability there is nothing to add, so the single-roll chance is shown.
            if (vars == null) return HudTranslations.localize("§6黒閃確率: §b0.20%");
            Double initial = fieldDouble(vars, "PlayerCursePowerFormer");
            if (initial != null && initial <= 150.0) return HudTranslations.localize("§6黒閃確率: §70%");
            Object tag = persistentData(player);
            if (Math.abs(tagDouble(tag, "skill", 0.0) - 2105.0) < 1.0e-4) return HudTranslations.localize("§6黒閃確率: §70%");

            // A single base roll gives 0.2 percent before any modifier.
            double roll = 1.0;
            int zone = effectAmplifierByRegistry(player, "ZONE");
            // effectAmplifierByRegistry returns -1 when the effect is absent, so amplifier 0 still
            // counts and adds 2 rolls, amplifier 1 adds 3.
            if (zone >= 0) roll += 2.0 + zone;
            int deep = effectAmplifierByRegistry(player, "DEEP_CONCENTRATION");
            // Amplifier 0 adds 80 rolls and each further level adds 5 more.
            if (deep >= 0) roll += 75.0 + 5.0 * (deep + 1);
            if (hasClientAdvancement("jujutsucraft:black_flash")) roll += 1.0;
            // Unlike the checks above, this needs an amplifier of at least 1; level 0 adds
            // nothing.
            if (effectAmplifierByRegistry(player, "SPECIAL") > 0) roll += 5.0;
            Double t1 = fieldDouble(vars, "PlayerCurseTechnique");
            Double t2 = fieldDouble(vars, "PlayerCurseTechnique2");
            // Either technique slot matching 21 within 1e-4 adds 3 rolls.
            if ((t1 != null && Math.abs(t1 - 21.0) < 1.0e-4) || (t2 != null && Math.abs(t2 - 21.0) < 1.0e-4)) roll += 3.0;

            double hp = number(invokeAny(player, new String[]{"m_21223_", "getHealth"}), 1.0);
            double max = number(invokeAny(player, new String[]{"m_21233_", "getMaxHealth"}), 1.0);
            // Missing health adds up to 2 rolls, with both values floored at 1: 10 of 20 health
            // adds (1 - 10/20) * 2 = 1.
            roll += (1.0 - Math.max(1.0, hp) / Math.max(1.0, max)) * 2.0;
            // Each point of the cnt6 tag adds 2 rolls; negative values are ignored.
            roll += Math.max(0.0, tagDouble(tag, "cnt6", 0.0)) * 2.0;

            // Example: zone amplifier 0 and half health give 1 + 2 + 1 = 4 rolls, so percent = (1
            // - 0.998^4) * 100, about 0.798, shown as 0.798%. Rounding is floored at one roll.
            int count = Math.max(1, (int) Math.round(roll));
            double percent = (1.0 - Math.pow(0.998, count)) * 100.0;
            // The charge suffix is only added when more than one roll is counted.
            return HudTranslations.localize("§6黒閃確率: §b" + formatPercent(percent)
                    + (count > 1 ? HudTranslations.localize(" §e(チャージ " + count + ")") : ""));
        } catch (Throwable ignored) {
            // Any reflection failure falls back to the single-roll text instead of hiding the
            // line.
            return HudTranslations.localize("§6黒閃確率: §b0.20%");
        }
    }

    /**
     * Reads the named static field of the mod's effect class, unwraps it with get(), and asks the
     * entity for that effect's instance. Returns the amplifier, 0 when the amplifier is not a
     * number, and -1 when the effect is absent or any step fails, so callers test with >= 0 for
     * presence.
     */
    private static int effectAmplifierByRegistry(Object entity, String fieldName) {
        try {
            Object effectClass = Class.forName("net.mcreator.jujutsucraft.init."
                    + "JujutsucraftModMobEffects").getField(fieldName).get(null);
            Object effect = invokeAny(effectClass, new String[]{"get"});
            if (effect == null) return -1;
            Object instance = invokeAny(entity, new String[]{"m_21124_", "getEffect"}, effect);
            if (instance == null) return -1;
            Object amplifier = invokeAny(instance, new String[]{"m_19564_", "getAmplifier"});
            return amplifier instanceof Number n ? n.intValue() : 0;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * Looks up an advancement by its id text in the client's advancement data. The path is player,
     * then the field typed as the client packet listener, then its advancements object, then every
     * Map field of that object; a key matches when the string form of its resource location equals
     * id, and the node's isDone answer is returned. Anything not found, or any exception, gives
     * false.
     */
    private static boolean hasClientAdvancement(String id) {
        try {
            Object mc = minecraft();
            if (mc == null) return false;
            Object player = fieldAny(mc, "f_91074_", "player");
            if (player == null) return false;
            Object connection = null;
            // Walks up the class hierarchy because the connection field may be declared on a
            // superclass; the first field whose type name matches is used.
            for (Class<?> c = player.getClass(); c != null && connection == null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.getType().getName().contains("ClientPacketListener")) continue;
                    f.setAccessible(true);
                    connection = f.get(player);
                    break;
                }
            }
            if (connection == null) return false;
            Object tree = null;
            // A public no-argument getter is tried first; the loop keeps going past getters that
            // throw or return null.
            for (Method m : connection.getClass().getMethods()) {
                if (m.getParameterCount() != 0 || !m.getReturnType().getName().contains("ClientAdvancements"))
                    continue;
                try {
                    tree = m.invoke(connection);
                    if (tree != null) break;
                } catch (Throwable ignored) {}
            }
            // Falls back to reading a field of that type directly when no getter produced a value.
            if (tree == null) {
                for (Class<?> c = connection.getClass(); c != null && tree == null; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (!f.getType().getName().contains("ClientAdvancements")) continue;
                        f.setAccessible(true);
                        tree = f.get(connection);
                        break;
                    }
                }
            }
            if (tree == null) return false;

            // Every Map field is scanned since the map holding the nodes is not known by name; the
            // first key that matches with a Boolean isDone answer decides the result.
            for (Class<?> c = tree.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Map.class.isAssignableFrom(f.getType())) continue;
                    f.setAccessible(true);
                    Object value = f.get(tree);
                    if (!(value instanceof Map<?, ?> nodes)) continue;
                    for (Map.Entry<?, ?> e : nodes.entrySet()) {
                        Object key = e.getKey();
                        Object node = e.getValue();
                        if (key == null || node == null) continue;
                        String location = null;
                        // The key's id is read through any no-argument method whose return type
                        // name contains ResourceLocation, taking the first non-null result.
                        for (Method m : key.getClass().getMethods()) {
                            if (m.getParameterCount() != 0
                                    || !m.getReturnType().getName().contains("ResourceLocation")) continue;
                            try {
                                Object loc = m.invoke(key);
                                if (loc != null) { location = String.valueOf(loc); break; }
                            } catch (Throwable ignored) {}
                        }
                        // Keys whose id could not be read leave location null and never match.
                        if (!id.equals(location)) continue;
                        Object done = invokeAny(node, new String[]{"m_8193_", "isDone"});
                        // A non-Boolean isDone answer is skipped and the scan goes on with the
                        // next entry.
                        if (done instanceof Boolean b) return b;
                    }
                }
            }
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * A null tag, a missing method or a non-number result all give the fallback.
     */
    private static double tagDouble(Object tag, String key, double fallback) {
        try {
            Object value = invokeAny(tag, new String[]{"m_128459_", "getDouble"}, key);
            return value instanceof Number n ? n.doubleValue() : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Anything that is not a Number, including null, becomes the fallback.
     */
    private static double number(Object value, double fallback) {
        return value instanceof Number n ? n.doubleValue() : fallback;
    }

    /**
     * Uses more decimals for small values so they do not round to zero: 0.005 prints as 0.0050%,
     * 0.5 as 0.500%, 12.3456 as 12.35%. Zero falls through to the second branch and prints as
     * 0.000%.
     */
    private static String formatPercent(double value) {
        if (value < 0.01 && value > 0.0) return String.format(Locale.ROOT, "%.4f%%", value);
        if (value < 1.0) return String.format(Locale.ROOT, "%.3f%%", value);
        return String.format(Locale.ROOT, "%.2f%%", value);
    }

    /**
     * Each frame, resolves the client and its font, then draws lines in a fixed order starting at
     * (5, 4), moving y down 11 pixels after each drawn line so skipped lines leave no gap. Any
     * exception stops drawing at that point; lines already drawn stay.
     */
    public static void render(Object gui, Object player) {
        if (gui == null || player == null) return;
        try {
            Object mc = minecraft();
            if (mc == null) return;
            Object font = fieldAny(mc, "f_91062_", "font");
            if (font == null) return;

            int x = 5;
            int y = 4;
            // The black flash line goes first and is skipped if the adjusted text is blank.
            String blackFlash = blackFlashText(player);
            if (blackFlash != null && !blackFlash.isBlank()) {
                draw(gui, font, blackFlash, x, y, 0xFFFFFF, true);
                y += 11;
            }

            Object vars = playerVariables(player);
            if (vars != null) {
                Double fame = fieldDouble(vars, "PlayerFame");
                Double rank = fieldDouble(vars, "PlayerLevel");
                if (fame != null) {
                    draw(gui, font, HudTranslations.localize("\u540d\u58f0: " + formatNumber(fame)), x, y, 0xFFFFFF, true);
                    y += 11;
                }
                if (rank != null) {
                    // Rank thresholds and the next rank's base fame come from rankInfo; the top
                    // rank has no next name, so the progress line is skipped there.
                    RankInfo info = rankInfo(rank);
                    draw(gui, font, HudTranslations.localize("\u968e\u7d1a: " + info.currentName), x, y, 0xFFFFFF, true);
                    y += 11;
                    if (info.nextName != null && fame != null) {
                        // Example: PlayerLevel 5 gives a next base fame of 500; with the default
                        // multiplier 2 the need is 1000, and fame 750 shows 250 still needed. The
                        // difference is floored at 0.
                        double multiplier = upgradeDifficultyValue(player);
                        double need = info.nextBaseFame * multiplier;
                        double diff = Math.max(0.0, need - fame);
                        draw(gui, font, HudTranslations.localize("\u6b21: " + info.nextName + " \u3042\u3068"
                                + formatNumber(diff) + "\u540d\u58f0 (\u5fc5\u8981" + formatNumber(need) + ")"), x, y, 0xFFFFFF, true);
                        y += 11;
                    }
                }
                // Null here means the refill time cannot be worked out or the player has no
                // technique, so the line is left out.
                String maxCurse = curseRecoveryText(player, vars);
                if (maxCurse != null) {
                    draw(gui, font, HudTranslations.localize("\u6700\u5927\u546a\u529b\u307e\u3067: \u00a7b" + maxCurse), x, y, 0xFFFFFF, true);
                    y += 11;
                }
            }
            // Both domain lines are always drawn, green when the effect is on and grey when it is
            // off.
            boolean domainAmp = hasEffectByRegistry(player, "DOMAIN_AMPLIFICATION");
            boolean simpleDomain = hasEffectByRegistry(player, "SIMPLE_DOMAIN");
            draw(gui, font, HudTranslations.localize("\u9818\u57df\u5c55\u5ef6: " + (domainAmp ? HudTranslations.localize("\u00a7a\u6709\u52b9") : HudTranslations.localize("\u00a78\u7121\u52b9"))), x, y, domainAmp ? 0x55FF55 : 0xAAAAAA, true);
            y += 11;
            draw(gui, font, HudTranslations.localize("\u7c21\u6613\u9818\u57df: " + (simpleDomain ? HudTranslations.localize("\u00a7a\u6709\u52b9") : HudTranslations.localize("\u00a78\u7121\u52b9"))), x, y, simpleDomain ? 0x55FF55 : 0xAAAAAA, true);
            y += 11;
            // Gauge lines come already localized from the overlay procedures or fallback texts, so
            // they are drawn unchanged.
            for (String specialLine : syncedSpecialGaugeLines(player, vars)) {
                draw(gui, font, specialLine, x, y, 0xFFFFFF, true);
                y += 11;
            }
            String domainRem = effectRemainingText(player, "DOMAIN_EXPANSION");
            if (domainRem != null) {
                draw(gui, font, HudTranslations.localize("\u9818\u57df: \u00a7d\u3042\u3068 " + domainRem), x, y, 0xFFAAFF, true);
                y += 11;
            }
            // Cooldown is on when either COOLDOWN_TIME or UNSTABLE is active, and the same test
            // drives cooldownLines.
            boolean magicCool = magicCooldown(player);
            draw(gui, font, HudTranslations.localize("\u8853\u5f0f\u4f7f\u7528: " + (magicCool ? HudTranslations.localize("\u00a7c\u4e0d\u53ef") : HudTranslations.localize("\u00a7a\u53ef\u80fd"))), x, y, magicCool ? 0xFF5555 : 0x55FF55, true);
            y += 11;
            for (String cooldownLine : cooldownLines(player, vars)) {
                draw(gui, font, cooldownLine, x, y, 0xFFFFFF, true);
                y += 11;
            }
            String fatigue = effectRemainingText(player, "FATIGUE");
            if (fatigue != null) {
                draw(gui, font, HudTranslations.localize("\u53cd\u8ee2\u8853\u5f0f\u306e\u75b2\u52b4: \u00a7a\u3042\u3068 " + fatigue), x, y, 0x99FF99, true);
                y += 11;
            }

            // Target details need six eyes and a living entity under the crosshair; the three
            // target lines are independent and each may be missing.
            if (hasSixEyes(player)) {
                Object target = crosshairTarget(mc);
                if (target != null && isLiving(target)) {
                    CEInfo ce = cursedEnergy(target);
                    if (ce != null && ce.valid) {
                        String line = HudTranslations.localize("\u5bfe\u8c61\u546a\u529b: " + formatNumber(ce.current));
                        // cursedEnergy reports -1 when no maximum was found, so the max part is
                        // shown only for positive values.
                        if (ce.max > 0) line = HudTranslations.localize(line + " / " + formatNumber(ce.max));
                        draw(gui, font, line, x, y, 0xBEEBFF, true);
                        y += 11;
                    }
                    String technique = targetCursedTechnique(target);
                    if (technique != null && !technique.isBlank()) {
                        draw(gui, font, HudTranslations.localize("\u8853\u5f0f: " + technique), x, y, 0xE6D5FF, true);
                        y += 11;
                    }
                    Warning warning = cursedEnergyWarning(target);
                    if (warning != null) {
                        draw(gui, font, warning.text, x, y, warning.color, true);
                        y += 11;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Reflection failures leave the HUD partially drawn.
        }
    }

    /**
     * Shared by the usage line and cooldownLines so both agree on whether a cooldown is running.
     */
    private static boolean magicCooldown(Object player) {
        return hasEffectByRegistry(player, "COOLDOWN_TIME") || hasEffectByRegistry(player, "UNSTABLE");
    }

    /**
     * Returns the effect's remaining time as seconds rounded up to one decimal, or null when the
     * effect is absent, has no time left or cannot be read.
     */
    private static String effectRemainingText(Object player, String fieldName) {
        try {
            Object effectClass = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects")
                    .getField(fieldName).get(null);
            Object effect = invokeAny(effectClass, new String[]{"get"});
            if (effect == null) return null;
            Object instance = invokeAny(player, new String[]{"m_21124_", "getEffect"}, effect);
            if (instance == null) return null;
            Object duration = invokeAny(instance, new String[]{"m_19557_", "getDuration"});
            if (!(duration instanceof Number n)) return null;
            int ticks = Math.max(0, n.intValue());
            if (ticks <= 0) return null;
            // Ticks run at 20 per second and the value is rounded up to the next tenth: 45 ticks
            // is 2.25 s, shown as 2.3. The 1e-9 keeps exact tenths such as 40 ticks (2.0 s) from
            // being pushed up by floating error.
            double seconds = Math.ceil((ticks / 20.0) * 10.0 - 1.0e-9) / 10.0;
            return HudTranslations.localize(TENTH.format(seconds) + "\u79d2");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Shows the mod's two overlay texts only for gauges this HUD cares about: the first line is
     * overlay 1, or a placeholder when it is blank, and the second is overlay 2 when present.
     * Returns an empty list when both are blank, when no gauge matches, or on any error.
     */
    private static List<String> syncedSpecialGaugeLines(Object player, Object vars) {
        List<String> lines = new ArrayList<>();
        try {
            String overlay1 = clean(strProc("OOverlay1Procedure", player));
            String overlay2 = clean(strProc("OOverlay2Procedure", player));
            Object playerVars = playerVariables(player);

            // Procedure output wins; the synced OVERLAY1 and OVERLAY2 fields are read only when it
            // is null or blank.
            if ((overlay1 == null || overlay1.isBlank()) && playerVars != null) {
                Object value = field(playerVars, "OVERLAY1");
                overlay1 = value == null ? "" : String.valueOf(value).trim();
            }
            if ((overlay2 == null || overlay2.isBlank()) && playerVars != null) {
                Object value = field(playerVars, "OVERLAY2");
                overlay2 = value == null ? "" : String.valueOf(value).trim();
            }
            // After this both texts are non-null, which the isBlank checks below rely on.
            if (overlay1 == null) overlay1 = "";
            if (overlay2 == null) overlay2 = "";
            if (overlay1.isBlank() && overlay2.isBlank()) return lines;

            Double technique = fieldDouble(playerVars, "PlayerCurseTechnique");
            Double technique2 = fieldDouble(playerVars, "PlayerCurseTechnique2");
            // Technique values 9 and 26 turn the star rage and power gauges on even when the
            // overlay text does not name them.
            boolean hasStarRageTechnique = isTechnique(technique, 9.0) || isTechnique(technique2, 9.0);
            boolean hasPowerTechnique = isTechnique(technique, 26.0) || isTechnique(technique2, 26.0);
            // Colour codes are removed and case is folded before matching, so a text like §cdust
            // still counts as DUST.
            String rawOverlay1 = stripLegacyFormatting(overlay1).toUpperCase(Locale.ROOT);
            boolean showDust = rawOverlay1.contains("DUST");
            boolean showPower = hasPowerTechnique || rawOverlay1.contains("POWER");
            boolean showStarRage = hasStarRageTechnique
                    || rawOverlay1.contains("STAR_RAGE")
                    || rawOverlay1.contains("STAR RAGE")
                    || rawOverlay1.contains(HudTranslations.localize("\u661f\u306e\u6012\u308a")); // star rage japanese text

            // Overlay text that names none of these gauges is not shown at all.
            if (!showDust && !showPower && !showStarRage) return lines;

            // The placeholder order is dust, then power, then star rage, matching the checks
            // above.
            if (!overlay1.isBlank()) lines.add(overlay1);
            else if (showDust) lines.add(HudTranslations.localize("\u00a7cDUST"));
            else if (showPower) lines.add(HudTranslations.localize("\u00a7cPOWER"));
            else lines.add(HudTranslations.localize("\u00a7e\u661f\u306e\u6012\u308a")); // star rage japanese text

            // Overlay 2 is only added after overlay 1 or its placeholder, never alone.
            if (!overlay2.isBlank()) lines.add(overlay2);
        } catch (Throwable ignored) {}
        return lines;
    }

    /**
     * Compares with a tolerance because technique ids are stored as doubles.
     */
    private static boolean isTechnique(Double value, double expected) {
        return value != null && Math.abs(value - expected) < 1.0e-4;
    }

    /**
     * Removes each § together with the character after it, then trims: §cDUST becomes DUST. A § at
     * the very end has no following character and is kept.
     */
    private static String stripLegacyFormatting(String value) {
        if (value == null || value.isEmpty()) return "";
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '§' && i + 1 < value.length()) {
                i++;
                continue;
            }
            out.append(c);
        }
        return out.toString().trim();
    }

    /**
     * Estimates time to refill curse power from the current and maximum values, counting one gain
     * step per half second. Returns MAX when full, and null without data, with a non-positive
     * maximum, with a technique value of 0 or less, or when the per-step gain rounds to 0 or less.
     */
    private static String curseRecoveryText(Object player, Object vars) {
        try {
            if (vars == null) return null;
            Double current = fieldDouble(vars, "PlayerCursePower");
            Double max = fieldDouble(vars, "PlayerCursePowerMAX");
            Double level = fieldDouble(vars, "PlayerLevel");
            Double technique = fieldDouble(vars, "PlayerCurseTechnique");
            // A null technique does not hide the line; only a present value of 0 or less does.
            if (current == null || max == null || max <= 0.0) return null;
            if (technique != null && technique <= 0.0) return null;
            double missing = Math.max(0.0, max - current);
            // Differences within 1e-4 count as full so float noise does not show a tiny wait.
            if (missing <= 1.0e-4) return "MAX";

            // Example: level 9 gives 1 + (11 / 1.1) * 0.2 = 3 per step; full health doubles it to
            // 6 and ZONE multiplies by 1.2 to 7.2, which rounds to 7. A missing level counts as 0,
            // giving about 1.36.
            double perStep = 1.0 + ((2.0 + (level == null ? 0.0 : level)) / 1.1) * 0.2;
            double hp = number(invokeAny(player, new String[]{"m_21223_", "getHealth"}), -1.0);
            double maxHp = number(invokeAny(player, new String[]{"m_21233_", "getMaxHealth"}), -1.0);
            // Health is only used when both readings are present and maximum health is positive.
            if (hp >= 0.0 && maxHp > 0.0 && hp >= maxHp) perStep *= 2.0;
            if (hasEffectByRegistry(player, "ZONE")) perStep *= 1.2;
            perStep = Math.round(perStep);
            // The check also keeps the division below from using zero, which a negative level
            // could cause.
            if (perStep <= 0.0) return null;

            // Continuing the example, 100 missing needs ceil(100 / 7) = 15 steps, 7.5 seconds.
            long steps = (long) Math.ceil(missing / perStep);
            double seconds = Math.ceil(steps * 0.5 * 10.0 - 1.0e-9) / 10.0;
            return HudTranslations.localize(TENTH.format(seconds) + "\u79d2");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds the cooldown lines from the mod's cooldown procedures and updates the static fields
     * that remember which technique the cooldown belongs to. Must run once per frame after the
     * previous frame's state has been stored, since it compares against prevMagicCooldown and
     * lastUsedNumber. Adds the technique cooldown, the UNSTABLE timer and the combat cooldown,
     * each only when present.
     */
    private static List<String> cooldownLines(Object player, Object vars) {
        List<String> lines = new ArrayList<>();
        try {
            String techniqueName = clean(strProc("OTechniqueNameProcedure", player));
            // Blank names do not overwrite the remembered one.
            if (techniqueName != null && !techniqueName.isBlank()) lastSelectedName = techniqueName;
            if (vars != null) {
                Double used = fieldDouble(vars, "PlayerTechniqueUsedNumber");
                if (used != null) {
                    // A change in the used-technique counter means a technique was just cast, so
                    // its name is stored even if no cooldown has started yet.
                    if (!Double.isNaN(lastUsedNumber) && Double.compare(used, lastUsedNumber) != 0) {
                        if (techniqueName != null && !techniqueName.isBlank()) cachedMagicSkill = techniqueName;
                        else if (!lastSelectedName.isBlank()) cachedMagicSkill = lastSelectedName;
                    }
                    lastUsedNumber = used;
                }
            }

            boolean magicCooldown = magicCooldown(player);
            // On the first frame of a cooldown the current name, or the last known one, labels it.
            if (magicCooldown && !prevMagicCooldown) {
                if (techniqueName != null && !techniqueName.isBlank()) cachedMagicSkill = techniqueName;
                else if (!lastSelectedName.isBlank()) cachedMagicSkill = lastSelectedName;
            }
            if (magicCooldown) {
                // The selected technique's remaining time is preferred, with the general cooldown
                // time as fallback.
                String seconds = clean(strProc("OCoolTimeSelectingProcedure", player));
                if (seconds == null || seconds.isBlank()) seconds = clean(strProc("OCoolTimeProcedure", player));
                if (seconds != null && !seconds.isBlank()) {
                    // Falls back to the current name when nothing was stored; with no name at all
                    // the line is dropped even though time remains.
                    String display = cachedMagicSkill == null || cachedMagicSkill.isBlank() ? techniqueName : cachedMagicSkill;
                    if (display != null && !display.isBlank()) lines.add(HudTranslations.localize(display + "  " + ensureSeconds(seconds)));
                }
            } else if (prevMagicCooldown) {
                cachedMagicSkill = "";
            }
            // Stored last, after both edge checks have read the old value.
            prevMagicCooldown = magicCooldown;

            String unstable = effectRemainingText(player, "UNSTABLE");
            if (unstable != null) lines.add(HudTranslations.localize("\u00a76\u8853\u5f0f\u713c\u304d\u5207\u308c: \u3042\u3068 " + unstable));

            // The combat line is shown only while the combat cooldown procedure reports true and
            // gives a time.
            if (boolProc("LogicCooldownCombatProcedure", player)) {
                String combat = clean(strProc("OCoolTimeCombatProcedure", player));
                if (combat != null && !combat.isBlank()) lines.add(HudTranslations.localize("\u4f53\u8853  " + ensureSeconds(combat)));
            }
        } catch (Throwable ignored) {}
        return lines;
    }

    /**
     * Adds the seconds suffix unless the text already has it, contains sec in any case, or ends
     * with s: 3.5 gets the suffix, 3.5s is left as is. Null gives an empty string.
     */
    private static String ensureSeconds(String seconds) {
        if (seconds == null) return "";
        String trimmed = seconds.trim();
        return trimmed.contains("\u79d2") || trimmed.toLowerCase(Locale.ROOT).contains("sec")
                || trimmed.endsWith("s") ? trimmed : HudTranslations.localize(trimmed + "\u79d2");
    }

    /**
     * Maps the target's PlayerCurseTechnique to a label by rounding to the nearest integer; ids
     * without a case get the default label, and a missing or non-positive value gives null so no
     * line is drawn.
     */
    private static String targetCursedTechnique(Object target) {
        try {
            Object vars = playerVariables(target);
            Double value = fieldDouble(vars, "PlayerCurseTechnique");
            if (value == null || value <= 0.0) return null;
            // Rounding lets 2.9999 count as 2 ... actually as 3, so stored floating values still
            // hit their case.
            return switch ((int) Math.round(value)) {
                case 1 -> HudTranslations.localize("\u5fa1\u5eda\u5b50");
                case 2 -> HudTranslations.localize("\u7121\u4e0b\u9650\u546a\u8853");
                case 3 -> HudTranslations.localize("\u546a\u8a00");
                case 4 -> HudTranslations.localize("\u708e\u306e\u8853\u5f0f");
                case 5 -> HudTranslations.localize("\u8853\u5f0f\u6a21\u5023");
                case 6 -> HudTranslations.localize("\u5341\u7a2e\u5f71\u6cd5\u8853");
                case 7 -> HudTranslations.localize("\u5e7b\u7363\u7425\u73c0");
                case 8 -> HudTranslations.localize("\u9640\u826e\u306e\u8853\u5f0f");
                case 9 -> HudTranslations.localize("\u661f\u306e\u6012\u308a");
                case 10 -> HudTranslations.localize("\u8d64\u8840\u64cd\u8853");
                case 11 -> HudTranslations.localize("\u9ed2\u9ce5\u64cd\u8853");
                case 12 -> HudTranslations.localize("\u546a\u529b\u653e\u51fa");
                case 13 -> HudTranslations.localize("\u5341\u5283\u546a\u6cd5");
                case 14 -> HudTranslations.localize("\u82b1\u5fa1\u306e\u8853\u5f0f");
                case 15 -> HudTranslations.localize("\u7121\u70ba\u8ee2\u5909");
                case 17 -> HudTranslations.localize("\u8d85\u4eba");
                case 18 -> HudTranslations.localize("\u546a\u970a\u64cd\u8853");
                case 19 -> HudTranslations.localize("\u6295\u5c04\u546a\u6cd5");
                case 20 -> HudTranslations.localize("\u4e0d\u7fa9\u904a\u622f");
                case 21 -> HudTranslations.localize("\u864e\u6756\u60a0\u4ec1\u306e\u80fd\u529b");
                case 24 -> HudTranslations.localize("\u6c37\u51dd\u546a\u6cd5");
                case 27 -> HudTranslations.localize("\u8a85\u4f0f\u8cdc\u6b7b");
                case 28 -> HudTranslations.localize("\u8853\u5f0f\u6d88\u6ec5");
                case 29 -> HudTranslations.localize("\u79c1\u9244\u7d14\u611b\u5217\u8eca");
                case 34 -> HudTranslations.localize("\u82bb\u970a\u546a\u6cd5");
                case 38 -> HudTranslations.localize("\u7a7a\u306e\u8853\u5f0f");
                case 39 -> HudTranslations.localize("\u69cb\u7bc9\u8853\u5f0f");
                case 40 -> HudTranslations.localize("\u6765\u8a2a\u745e\u7363");
                case 41 -> HudTranslations.localize("\u53cd\u91cd\u529b\u6a5f\u69cb");
                case 44 -> HudTranslations.localize("\u518d\u5951\u8c61");
                default -> HudTranslations.localize("\u691c\u77e5\u6e08\u307f");
            };
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Grades how strongly the target is building curse power for a technique. Returns null unless
     * the target has the CURSED_TECHNIQUE effect or a non-zero skill tag; otherwise one of four
     * tiers, checked from strongest to weakest, so the first tier whose ratio, cost or damage
     * limit is reached wins.
     */
    private static Warning cursedEnergyWarning(Object target) {
        try {
            Object vars = playerVariables(target);
            Object persistent = persistentData(target);
            boolean techniqueActive = hasEffectByRegistry(target, "CURSED_TECHNIQUE");
            double skill = tagDouble(persistent, "skill", 0.0);
            if (!techniqueActive && Math.abs(skill) < 1.0e-4) return null;

            double cost = 0.0;
            double max = 0.0;
            if (vars != null) {
                Double rawCost = fieldDouble(vars, "PlayerSelectCurseTechniqueCost");
                Double rawMax = fieldDouble(vars, "PlayerCursePowerMAX");
                // Non-finite or negative readings stay at 0 so they cannot push the ratio up.
                if (rawCost != null && Double.isFinite(rawCost)) cost = Math.max(0.0, rawCost);
                if (rawMax != null && Double.isFinite(rawMax)) max = Math.max(0.0, rawMax);
            }
            double damage = Math.max(0.0, tagDouble(persistent, "Damage", 0.0));
            // Without a positive maximum the cost is measured against 250 instead, capped at 1.
            double ratio = max > 0.0 ? cost / max : Math.min(1.0, cost / 250.0);
            // Damage counts toward the ratio too, reaching 1 at 80: cost 50 of max 1000 gives
            // 0.05, but damage 20 raises it to 0.25, which is the second tier.
            ratio = Math.max(ratio, Math.min(1.0, damage / 80.0));

            if (ratio >= 0.45 || cost >= 300.0 || damage >= 80.0) {
                return new Warning(HudTranslations.localize("\u00a75\u00a7l\u83ab\u5927\u306a\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u5371\u967a"), 0xFF66FF);
            }
            if (ratio >= 0.22 || cost >= 120.0 || damage >= 40.0) {
                return new Warning(HudTranslations.localize("\u00a7c\u00a7l\u5f37\u3044\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u4f55\u304b\u6765\u308b"), 0xFF5555);
            }
            if (ratio >= 0.08 || cost >= 40.0 || damage >= 15.0) {
                return new Warning(HudTranslations.localize("\u00a76\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u8b66\u6212"), 0xFFAA00);
            }
            // An active technique with low numbers still gets the weakest warning rather than
            // none.
            return new Warning(HudTranslations.localize("\u00a7e\u546a\u529b\u306e\u8d77\u3053\u308a\u2015\u2015\u4f55\u304b\u6765\u308b"), 0xFFFF55);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Presence check through the same registry lookup as effectAmplifierByRegistry; any failure
     * counts as absent.
     */
    private static boolean hasEffectByRegistry(Object entity, String fieldName) {
        try {
            Object effectClass = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects")
                    .getField(fieldName).get(null);
            Object effect = invokeAny(effectClass, new String[]{"get"});
            if (effect == null) return false;
            Object result = invokeAny(entity, new String[]{"m_21023_", "hasEffect"}, effect);
            return result instanceof Boolean b && b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Target curse power; max is -1 when unknown. Every instance built here has valid set to true.
     */
    private record CEInfo(double current, double max, boolean valid) {}
    /**
     * Warning text and the colour passed to draw.
     */
    private record Warning(String text, int color) {}
    /**
     * nextName is null only for the top rank, which also has no fame target.
     */
    private record RankInfo(String currentName, String nextName, double nextBaseFame) {}

    /**
     * Picks the rank band by lower bound, checked from the top: 10 falls in the at least 9 band
     * with a next base fame of 1750, and anything below 2, including negative values, falls to the
     * lowest band with a base of 50.
     */
    private static RankInfo rankInfo(double rank) {
        if (rank >= 20.0) return new RankInfo(HudTranslations.localize("\u7279\u7d1a"), null, 0.0);
        if (rank >= 13.0) return new RankInfo(HudTranslations.localize("1\u7d1a"), HudTranslations.localize("\u7279\u7d1a"), 4000.0);
        if (rank >= 11.0) return new RankInfo(HudTranslations.localize("\u6e961\u7d1a"), HudTranslations.localize("1\u7d1a"), 2750.0);
        if (rank >= 9.0) return new RankInfo(HudTranslations.localize("2\u7d1a"), HudTranslations.localize("\u6e961\u7d1a"), 1750.0);
        if (rank >= 7.0) return new RankInfo(HudTranslations.localize("\u6e962\u7d1a"), HudTranslations.localize("2\u7d1a"), 1000.0);
        if (rank >= 4.0) return new RankInfo(HudTranslations.localize("3\u7d1a"), HudTranslations.localize("\u6e962\u7d1a"), 500.0);
        if (rank >= 2.0) return new RankInfo(HudTranslations.localize("4\u7d1a"), HudTranslations.localize("3\u7d1a"), 200.0);
        return new RankInfo(HudTranslations.localize("\u7b49\u7d1a\u306a\u3057"), HudTranslations.localize("4\u7d1a"), 50.0);
    }

    /**
     * Reads the mod's upgrade difficulty game rule, used as the fame multiplier. The integrated
     * server's overworld is tried first, then the player's own level; a missing rule gives 2.0,
     * and negative values are clamped to 0.
     */
    private static double upgradeDifficultyValue(Object player) {
        try {
            Object mc = minecraft();
            if (mc != null) {
                Object server = invokeAny(mc, new String[]{"m_91092_", "getSingleplayerServer"});
                // When the named getter is absent or returns null, any no-argument method with a
                // server return type is tried, taking the first non-null result.
                if (server == null) {
                    for (Method m : mc.getClass().getMethods()) {
                        if (m.getParameterCount() != 0) continue;
                        String rt = m.getReturnType().getName();
                        if (!rt.contains("IntegratedServer") && !rt.contains("MinecraftServer")) continue;
                        try {
                            Object v = m.invoke(mc);
                            if (v != null) { server = v; break; }
                        } catch (Throwable ignored) {}
                    }
                }
                if (server != null) {
                    // A server level is found the same way: named getter first, then any
                    // no-argument method returning a ServerLevel type.
                    Object level = invokeAny(server, new String[]{"m_129783_", "overworld"});
                    if (level == null) {
                        for (Method m : server.getClass().getMethods()) {
                            if (m.getParameterCount() != 0) continue;
                            if (!m.getReturnType().getName().contains("ServerLevel")) continue;
                            try {
                                Object v = m.invoke(server);
                                if (v != null) { level = v; break; }
                            } catch (Throwable ignored) {}
                        }
                    }
                    Integer value = readUpgradeDifficultyFromLevel(level);
                    if (value != null) return Math.max(0.0, value);
                }
            }

            // Reached when there is no server or the rule could not be read from it.
            Object level = invokeAny(player, new String[]{"m_9236_", "level", "getCommandSenderWorld"});
            Integer value = readUpgradeDifficultyFromLevel(level);
            return value == null ? 2.0 : Math.max(0.0, value);
        } catch (Throwable ignored) {
            return 2.0;
        }
    }

    /**
     * Follows level data to game rules and asks for the integer value of the mod's rule key.
     * Returns null when any step is missing, and clamps results to 0 or more.
     */
    private static Integer readUpgradeDifficultyFromLevel(Object level) {
        if (level == null) return null;
        try {
            Object levelData = invokeAny(level, new String[]{"m_6106_", "getLevelData"});
            if (levelData == null) return null;
            Object rules = invokeAny(levelData, new String[]{"m_5470_", "getGameRules"});
            if (rules == null) return null;
            Object rule = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModGameRules")
                    .getField("JUJUTSUUPGRADEDIFFICULTY").get(null);
            Object direct = invokeAny(rules, new String[]{"m_46215_", "getInt"}, rule);
            if (direct instanceof Number n) return Math.max(0, n.intValue());
            // If the named getInt did not return a number, the first one-argument method returning
            // int or Integer that accepts the key and gives a number is used.
            for (Method m : rules.getClass().getMethods()) {
                if (m.getParameterCount() != 1) continue;
                if (m.getReturnType() != int.class && m.getReturnType() != Integer.class) continue;
                try {
                    Object v = m.invoke(rules, rule);
                    if (v instanceof Number n) return Math.max(0, n.intValue());
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
        return null;
    }

    private static Double directBlackFlashChance(Object player) {
        Object vars = playerVariables(player);
        Double fromVars = numericField(vars, true, new String[]{"black", "flash"}, new String[]{"chance", "prob", "rate", "percent"});
        if (fromVars != null) return fromVars;
        Object persistent = persistentData(player);
        return numericTag(persistent, new String[]{"black", "flash"}, new String[]{"chance", "prob", "rate", "percent"});
    }

    private static Integer directBlackFlashRolls(Object player) {
        Object vars = playerVariables(player);
        Double value = numericField(vars, true, new String[]{"black", "flash"}, new String[]{"roll", "count"});
        if (value == null) {
            Object persistent = persistentData(player);
            value = numericTag(persistent, new String[]{"black", "flash"}, new String[]{"roll", "count"});
        }
        return value == null ? null : Math.max(1, value.intValue());
    }

    private static int inferredRolls(Object player) {
        int rolls = 1;
        try {
            Collection<?> effects = activeEffects(player);
            if (effects != null) {
                for (Object inst : effects) {
                    if (inst == null) continue;
                    String name = String.valueOf(inst).toLowerCase(Locale.ROOT).replace("_", "");
                    int amp = effectAmplifier(inst);
                    if (name.contains("zone") || name.contains("\u30be\u30fc\u30f3")) rolls += 2 + Math.max(0, amp);
                    if ((name.contains("deep") && name.contains("concentration")) || name.contains("\u6975\u5ea6\u306e\u96c6\u4e2d")) rolls += 75 + Math.max(0, amp) * 5;
                }
            }
        } catch (Throwable ignored) {}
        return rolls;
    }

    /**
     * True when any of the three sources reports six eyes; any error gives false.
     */
    private static boolean hasSixEyes(Object player) {
        try {
            // Check the synced player flag first, then fall back to the mod's procedures.
            Object vars = playerVariables(player);
            if ((field(vars, "FlagSixEyes") instanceof Boolean b) && b) return true;
            if (boolProc("GetSixEyeProcedure", player)) return true;
            return boolProc("DataSixEyesDisplayOverlayIngameProcedure", player);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns the entity under the crosshair; a hit without a getEntity method, such as a block,
     * gives null.
     */
    private static Object crosshairTarget(Object mc) {
        try {
            Object hit = fieldAny(mc, "f_91077_", "hitResult");
            if (hit == null) return null;
            return invokeAny(hit, new String[]{"m_82443_", "getEntity"});
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Decides by class name anywhere in the hierarchy, so a class named with Player also counts.
     */
    private static boolean isLiving(Object entity) {
        if (entity == null) return false;
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().contains("LivingEntity") || c.getName().contains("Player")) return true;
        }
        return false;
    }

    /**
     * Reads the target's curse power, first from the capability and then from its persistent tag
     * keys and numeric fields. Returns null when no current value is found at all.
     */
    private static CEInfo cursedEnergy(Object entity) {
        try {
            Object vars = playerVariables(entity);
            if (vars != null) {
                Double fieldCurrent = fieldDouble(vars, "PlayerCursePower");
                Double fieldMax = fieldDouble(vars, "PlayerCursePowerMAX");
                // Capability values are used when they hold data or the target is a player.
                if (fieldCurrent != null && fieldMax != null && (fieldCurrent != 0.0 || fieldMax > 0.0 || isPlayer(entity))) {
                    return new CEInfo(fieldCurrent, fieldMax, true);
                }
            }

            Object persistent = persistentData(entity);
            // Tag keys are preferred over fields; current and maximum are searched separately, so
            // they may come from different sources.
            Double current = curseTagValue(persistent, false);
            Double max = curseTagValue(persistent, true);
            // Only fields declared on the entity's own class are searched here, not its
            // superclasses.
            if (current == null) current = numericField(entity, false, new String[]{"curse"}, new String[]{"power", "energy"});
            if (max == null) max = numericField(entity, false, new String[]{"curse"}, new String[]{"max"});
            if (current == null) return null;
            // A missing maximum becomes -1, which render treats as unknown.
            double resolvedMax = max == null ? -1.0 : max;
            return new CEInfo(current, resolvedMax, true);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Fetches the mod's player variables capability from any entity that exposes it. Finds a
     * public two-parameter method returning LazyOptional whose first parameter accepts the
     * capability key, calls it with a null second argument, then unwraps with orElse(null). Null
     * on an entity without it or on any error.
     */
    private static Object playerVariables(Object entity) {
        if (entity == null) return null;
        try {
            Object capability = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables")
                    .getField("PLAYER_VARIABLES_CAPABILITY").get(null);
            Method getCapability = null;
            // The method is matched by signature, so the first match in getMethods order is used.
            for (Method m : entity.getClass().getMethods()) {
                if (m.getParameterCount() != 2) continue;
                if (!m.getReturnType().getName().contains("LazyOptional")) continue;
                if (m.getParameterTypes()[0].isInstance(capability)) { getCapability = m; break; }
            }
            if (getCapability == null) return null;
            Object lazy = getCapability.invoke(entity, capability, null);
            if (lazy == null) return null;
            // orElse(null) returns the stored instance, or null when the optional is empty.
            for (Method m : lazy.getClass().getMethods()) {
                if (m.getName().equals("orElse") && m.getParameterCount() == 1) {
                    return m.invoke(lazy, (Object) null);
                }
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Walks the hierarchy and matches any class whose name contains Player.
     */
    private static boolean isPlayer(Object entity) {
        if (entity == null) return false;
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().contains("Player")) return true;
        }
        return false;
    }

    /**
     * Null entity, missing method or error all give null; the tag helpers accept null.
     */
    private static Object persistentData(Object entity) {
        if (entity == null) return null;
        try {
            return invokeAny(entity, new String[]{"getPersistentData"});
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the tag's keys as strings in the set's iteration order; an empty set for a null tag
     * or on failure. If the named getter is missing, the first no-argument method returning a Set
     * is used.
     */
    private static Set<String> allTagKeys(Object tag) {
        if (tag == null) return Collections.emptySet();
        try {
            Object keys = invokeAny(tag, new String[]{"m_128431_", "getAllKeys"});
            if (keys instanceof Set<?> raw) {
                Set<String> out = new LinkedHashSet<>();
                for (Object k : raw) out.add(String.valueOf(k));
                return out;
            }
            for (Method m : tag.getClass().getMethods()) {
                if (m.getParameterCount() != 0 || !Set.class.isAssignableFrom(m.getReturnType())) continue;
                Object value = m.invoke(tag);
                if (!(value instanceof Set<?> raw)) continue;
                Set<String> out = new LinkedHashSet<>();
                for (Object k : raw) out.add(String.valueOf(k));
                return out;
            }
        } catch (Throwable ignored) {}
        return Collections.emptySet();
    }

    private static String tagString(Object tag, String key) {
        if (tag == null || key == null) return null;
        try {
            Object value = invokeAny(tag, new String[]{"m_128461_", "getString"}, key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the value of the first tag key that mentions curse and power or energy, where max
     * selects keys containing max or keys without it. Keys are lowercased with underscores
     * removed, so Curse_Power_Max becomes cursepowermax and matches only when max is true.
     */
    private static Double curseTagValue(Object tag, boolean max) {
        if (tag == null) return null;
        try {
            for (String key : allTagKeys(tag)) {
                String normalized = key.toLowerCase(Locale.ROOT).replace("_", "");
                if (!normalized.contains("curse")) continue;
                boolean poolKey = normalized.contains("power") || normalized.contains("energy");
                boolean maxKey = normalized.contains("max");
                if (!poolKey || max != maxKey) continue;
                Object value = invokeAny(tag, new String[]{"m_128459_", "getDouble"}, key);
                if (value instanceof Number n) return n.doubleValue();
            }
        } catch (Throwable ignored) {}
        return null;
    }

    private static Double numericTag(Object tag, String[] required, String[] optional) {
        if (tag == null) return null;
        try {
            for (String key : allTagKeys(tag)) {
                String normalized = key.toLowerCase(Locale.ROOT).replace("_", "");
                boolean requiredMatch = true;
                for (String item : required) {
                    if (!normalized.contains(item.toLowerCase(Locale.ROOT).replace("_", ""))) {
                        requiredMatch = false;
                        break;
                    }
                }
                if (!requiredMatch) continue;

                boolean optionalMatch = optional == null || optional.length == 0;
                if (!optionalMatch) {
                    for (String item : optional) {
                        if (normalized.contains(item.toLowerCase(Locale.ROOT).replace("_", ""))) {
                            optionalMatch = true;
                            break;
                        }
                    }
                }
                if (!optionalMatch) continue;

                Object value = invokeAny(tag, new String[]{"m_128459_", "getDouble"}, key);
                if (value instanceof Number n) return n.doubleValue();
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Returns the first numeric field whose lowercased, underscore-free name contains every
     * required word and at least one optional word; a null or empty optional list matches any
     * name. Superclass fields are searched only when includeSuperclasses is set.
     */
    private static Double numericField(Object target, boolean includeSuperclasses, String[] required, String[] optional) {
        if (target == null) return null;
        try {
            Class<?> c = target.getClass();
            while (c != null) {
                for (Field f : c.getDeclaredFields()) {
                    Class<?> type = f.getType();
                    // Primitive types also let boolean and char fields through, but those values
                    // are not Numbers and are skipped below.
                    if (!Number.class.isAssignableFrom(type) && !type.isPrimitive()) continue;
                    String name = f.getName().toLowerCase(Locale.ROOT).replace("_", "");
                    boolean requiredMatch = true;
                    for (String item : required) {
                        if (!name.contains(item.toLowerCase(Locale.ROOT).replace("_", ""))) {
                            requiredMatch = false;
                            break;
                        }
                    }
                    if (!requiredMatch) continue;

                    boolean optionalMatch = optional == null || optional.length == 0;
                    if (!optionalMatch) {
                        for (String item : optional) {
                            if (name.contains(item.toLowerCase(Locale.ROOT).replace("_", ""))) {
                                optionalMatch = true;
                                break;
                            }
                        }
                    }
                    if (!optionalMatch) continue;

                    f.setAccessible(true);
                    Object value = f.get(target);
                    if (value instanceof Number n) return n.doubleValue();
                }
                // Without includeSuperclasses the loop ends after the entity's own class.
                c = includeSuperclasses ? c.getSuperclass() : null;
            }
        } catch (Throwable ignored) {}
        return null;
    }

    private static Collection<?> activeEffects(Object entity) {
        try {
            Object raw = invokeAny(entity, new String[]{"m_21220_", "getActiveEffects"});
            if (raw instanceof Collection<?> c) return c;
            for (Method m : entity.getClass().getMethods()) {
                if (m.getParameterCount() != 0 || !Collection.class.isAssignableFrom(m.getReturnType())) continue;
                if (!m.getName().toLowerCase(Locale.ROOT).contains("effect")) continue;
                Object value = m.invoke(entity);
                if (value instanceof Collection<?> c) return c;
            }
        } catch (Throwable ignored) {}
        return null;
    }

    private static int effectAmplifier(Object instance) {
        try {
            Object raw = invokeAny(instance, new String[]{"m_19564_", "getAmplifier"});
            return raw instanceof Number n ? n.intValue() : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * False unless the procedure returned Boolean true.
     */
    private static boolean boolProc(String name, Object player) {
        Object value = proc(name, player);
        return value instanceof Boolean b && b;
    }

    /**
     * Null when the procedure is missing or returned null; otherwise its string form.
     */
    private static String strProc(String name, Object player) {
        Object value = proc(name, player);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Calls the static one-argument execute method of a mod procedure class, trying both package
     * prefixes in order. The parameter must accept the player's class, and the first matching
     * method's result is returned; null when no class or method fits or the call fails.
     */
    private static Object proc(String name, Object player) {
        for (String prefix : new String[]{
                "net.mcreator.jujutsucraft.procedures.",
                "net.mcreator.jujutsucraftv.procedures."
        }) {
            try {
                // Loading with initialize false leaves static setup until execute is actually
                // invoked.
                Class<?> c = Class.forName(HudTranslations.localize(prefix + name), false, ExtraInfoHud.class.getClassLoader());
                for (Method m : c.getDeclaredMethods()) {
                    if (!Modifier.isStatic(m.getModifiers()) || !m.getName().equals("execute")) continue;
                    if (m.getParameterCount() != 1 || !m.getParameterTypes()[0].isAssignableFrom(player.getClass())) continue;
                    m.setAccessible(true);
                    return m.invoke(null, player);
                }
            } catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * Tries each static accessor name until one returns, giving null when the client class or both
     * accessors are missing.
     */
    private static Object minecraft() {
        try {
            Class<?> c = Class.forName("net.minecraft.client.Minecraft");
            for (String name : new String[]{"m_91087_", "getInstance"}) {
                try { return c.getMethod(name).invoke(null); } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Returns the first name whose field exists and holds a non-null value.
     */
    private static Object fieldAny(Object target, String... names) {
        if (target == null) return null;
        for (String name : names) {
            Object value = field(target, name);
            if (value != null) return value;
        }
        return null;
    }

    /**
     * Looks up a declared field by exact name, walking up to superclasses until one has it; null
     * when none does or on any error.
     */
    private static Object field(Object target, String name) {
        if (target == null) return null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * Null for a missing field or a value that is not a Number.
     */
    private static Double fieldDouble(Object target, String name) {
        Object value = field(target, name);
        return value instanceof Number n ? n.doubleValue() : null;
    }

    /**
     * Matches methods by name and argument count only, so an overload with the wrong parameter
     * types throws and the next candidate is tried. Names are tried in the given order, and null
     * is returned both when nothing fits and when the method itself returned null or is void.
     */
    private static Object invokeAny(Object target, String[] methodNames, Object... args) {
        if (target == null) return null;
        for (String methodName : methodNames) {
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(methodName) || m.getParameterCount() != args.length) continue;
                try {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                } catch (Throwable ignored) {}
            }
        }
        return null;
    }

    /**
     * Draws through the first public method with the signature font, String, int, int, int,
     * boolean whose first parameter accepts the font; when none exists or the call fails, nothing
     * is drawn.
     */
    private static void draw(Object gui, Object font, String text, int x, int y, int color, boolean shadow) {
        try {
            for (Method m : gui.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 6 || !p[0].isAssignableFrom(font.getClass())) continue;
                if (p[1] != String.class || p[2] != int.class || p[3] != int.class
                        || p[4] != int.class || p[5] != boolean.class) continue;
                m.invoke(gui, font, text, x, y, color, shadow);
                return;
            }
        } catch (Throwable ignored) {}
    }

    private static double normalizePercent(double value) {
        return value <= 1.0 ? value * 100.0 : value;
    }

    /**
     * Whole values get thousands separators, 12345 prints as 12,345; others use one optional
     * decimal, so 12.34 prints as 12.3.
     */
    private static String formatNumber(double value) {
        if (Math.abs(value - Math.rint(value)) < 1.0e-9) {
            return String.format(Locale.ROOT, "%,.0f", value);
        }
        return ONE.format(value);
    }

    /**
     * Strips §r reset codes and surrounding spaces from procedure output so blank checks treat a
     * code-only text as empty.
     */
    private static String clean(String value) {
        return value == null ? null : value.replace("§r", "").trim();
    }

    /**
     * The computed text passes through BlackFlashChargeDisplay.adjust together with the player
     * before render draws it.
     */
    private static String blackFlashText(Object player) {
        return BlackFlashChargeDisplay.adjust(baseBlackFlashText(player), player);
    }
}
