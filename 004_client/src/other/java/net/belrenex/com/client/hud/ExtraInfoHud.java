/*
 * Draws a column of status text onto the in-game HUD for the local player: rank and fame progress,
 * cursed-power refill time, effect timers, cooldowns, a strike-chance estimate, and, when the
 * player can see it, details about the living entity under the crosshair. All game and mod access
 * goes through reflection: each lookup tries one or more method or field names in turn, and a
 * failed lookup yields null, false or a fallback value instead of an exception. render is the only
 * public method and calls the other helpers in a fixed top-down order, moving the cursor down 11
 * pixels after each line it draws. cooldownLines keeps static fields between calls, so what it
 * prints depends on the previous call.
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

/**
 * Holds only static members; the private constructor keeps it from being created.
 */
public final class ExtraInfoHud {
    private ExtraInfoHud() {}

    /**
     * Reads everything afresh on every call and draws each line only when its data is present, so
     * the column shrinks and grows. The whole body sits in one catch of Throwable, so a failure
     * partway down leaves the lines already drawn and silently skips the rest.
     */
    public static void render(Object guiGraphics, Object player) {
        try {
            if (guiGraphics == null || player == null) return;
            Object mc = minecraft();
            if (mc == null) return;
            // The font comes from the client instance; without it nothing can be drawn, so the
            // method returns before drawing anything.
            Object font = fieldAny(mc, "f_91062_", "font");
            if (font == null) return;
            // The column starts 5 pixels from the left and 4 from the top, and y grows by 11 per
            // drawn line, which is the row spacing used throughout.
            int x = 5;
            int y = 4;
            // blackFlashText always returns a line (its catch path returns a fixed one), so this
            // line appears whenever the font was found.
            String flash = blackFlashText(player);
            if (flash != null && !flash.isBlank()) {
                draw(guiGraphics, font, flash, x, y, 0xFFFFFF, true);
                y += 11;
            }
            // vars is the player's capability object and may be null; fame, rank and refill lines
            // are skipped then, but later helpers accept a null vars and look it up again or skip.
            Object vars = playerVariables(player);
            if (vars != null) {
                Double famePrimary = fieldDouble(vars, "PlayerFame");
                Double levelPrimary = fieldDouble(vars, "PlayerLevel");
                if (famePrimary != null) {
                    draw(guiGraphics, font, "\u540D\u58F0: " + formatNumber(famePrimary), x, y, 0xFFFFFF, true);
                    y += 11;
                }
                if (levelPrimary != null) {
                    // The rank line uses the level alone; the next-rank line after it also needs
                    // fame, so a player with a level but no fame field gets only the current rank.
                    RankInfo info = rankInfo(levelPrimary.doubleValue());
                    draw(guiGraphics, font, "\u968E\u7D1A: " + info.currentName, x, y, 0xFFFFFF, true);
                    y += 11;
                    // Required fame scales with the upgrade-difficulty game rule (2 = base value).
                    if (info.nextName != null && famePrimary != null) {
                        double upgradeDifficulty = upgradeDifficultyValue(player);
                        // Example: level 10 maps to a next-rank base of 1750; with the rule at 2
                        // the requirement stays 1750, at 4 it becomes 3500. With 1000 fame at rule
                        // 2 the shown remainder is 750. The remainder is clamped at zero once fame
                        // passes the requirement.
                        double requiredFame = info.nextBaseFame * (upgradeDifficulty / 2.0D);
                        double remaining = Math.max(0.0D, requiredFame - famePrimary.doubleValue());
                        draw(guiGraphics, font, "\u6B21: " + info.nextName + " \u3042\u3068" + formatNumber(remaining) + "\u540D\u58F0 (\u5FC5\u8981" + formatNumber(requiredFame) + ")", x, y, 0xFFFFFF, true);
                        y += 11;
                    }
                }
                String recovery = curseRecoveryText(player, vars);
                if (recovery != null) {
                    draw(guiGraphics, font, "\u6700\u5927\u546A\u529B\u307E\u3067: \u00A7b" + recovery, x, y, 0xFFFFFF, true);
                    y += 11;
                }
            }
            // Both flags are drawn every frame, in a green or grey color chosen by whether the
            // effect is present.
            boolean domainAmp = hasEffectByRegistry(player, "DOMAIN_AMPLIFICATION");
            boolean simpleVal = hasEffectByRegistry(player, "SIMPLE_DOMAIN");
            draw(guiGraphics, font, "\u9818\u57DF\u5C55\u5EF6: " + (domainAmp ? "\u00A7a\u6709\u52B9" : "\u00A78\u7121\u52B9"), x, y, domainAmp ? 0x55FF55 : 0xAAAAAA, true);
            y += 11;
            draw(guiGraphics, font, "\u7C21\u6613\u9818\u57DF: " + (simpleVal ? "\u00A7a\u6709\u52B9" : "\u00A78\u7121\u52B9"), x, y, simpleVal ? 0x55FF55 : 0xAAAAAA, true);
            y += 11;
            // Passing vars, which may still be null here, lets the helper fetch it again itself.
            String specialHud = syncedSpecialGaugeText(player, vars);
            if (specialHud != null) {
                draw(guiGraphics, font, specialHud, x, y, 0xFFFFFF, true);
                y += 11;
            }
            String domainDur = effectRemainingText(player, "DOMAIN_EXPANSION");
            if (domainDur != null) {
                draw(guiGraphics, font, "\u9818\u57DF: \u00A7d\u3042\u3068 " + domainDur, x, y, 0xFFAAFF, true);
                y += 11;
            }
            // The usability line turns red when either of the two effects checked by magicCooldown
            // is active.
            boolean cool = magicCooldown(player);
            draw(guiGraphics, font, "\u8853\u5F0F\u4F7F\u7528: " + (cool ? "\u00A7c\u4E0D\u53EF" : "\u00A7a\u53EF\u80FD"), x, y, cool ? 0xFF5555 : 0x55FF55, true);
            y += 11;
            // cooldownLines may return zero, one or several lines; each gets its own row.
            for (String line : cooldownLines(player, vars)) {
                draw(guiGraphics, font, line, x, y, 0xFFFFFF, true);
                y += 11;
            }
            String fatigue = effectRemainingText(player, "FATIGUE");
            if (fatigue != null) {
                draw(guiGraphics, font, "\u53CD\u8EE2\u8853\u5F0F\u306E\u75B2\u52B4: \u00A7a\u3042\u3068 " + fatigue, x, y, 0x99FF99, true);
                y += 11;
            }
            // Target details are shown only when one of the three checks in hasSixEyes passes, and
            // only for an entity whose class chain looks living.
            if (hasSixEyes(player)) {
                Object target = crosshairTarget(mc);
                if (target != null && isLiving(target)) {
                    CEInfo ce = cursedEnergy(target);
                    if (ce != null && ce.valid) {
                        String line = "\u5BFE\u8C61\u546A\u529B: " + formatNumber(ce.current);
                        // The maximum is appended only when it is positive; cursedEnergy reports
                        // -1 when no maximum was found, which hides the part after the slash.
                        if (ce.max > 0.0D) line += " / " + formatNumber(ce.max);
                        draw(guiGraphics, font, line, x, y, 0xBEEBFF, true);
                        y += 11;
                    }
                    String technique = targetCursedTechnique(target);
                    if (technique != null && !technique.isBlank()) {
                        draw(guiGraphics, font, "\u8853\u5F0F: " + technique, x, y, 0xE6D5FF, true);
                        y += 11;
                    }
                    Warning warning = cursedEnergyWarning(target);
                    if (warning != null) {
                        draw(guiGraphics, font, warning.text, x, y, warning.color, true);
                        y += 11;
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Counts as on cooldown while either registry effect is present; cooldownLines watches this
     * value change from frame to frame.
     */
    private static boolean magicCooldown(Object player) {
        return hasEffectByRegistry(player, "COOLDOWN_TIME") || hasEffectByRegistry(player, "UNSTABLE");
    }

    /**
     * Looks the effect up by the name of a public static field on the mod's effect registry class
     * and returns its remaining time in seconds with one decimal, or null when the effect is
     * absent, has no duration or anything fails.
     */
    private static String effectRemainingText(Object entity, String effectField) {
        try {
            Class<?> mobEffects = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects");
            Object holder = mobEffects.getField(effectField).get(null);
            Object effect = invokeAny(holder, new String[]{"get"});
            if (effect == null) return null;
            Object instance = invokeAny(entity, new String[]{"m_21124_", "getEffect"}, effect);
            if (instance == null) return null;
            Object d = invokeAny(instance, new String[]{"m_19557_", "getDuration"});
            if (!(d instanceof Number)) return null;
            // Negative durations are clamped to zero, and zero returns null, so an ending effect
            // drops its line instead of showing zero.
            int ticks = Math.max(0, ((Number)d).intValue());
            if (ticks <= 0) return null;
            // Converts ticks to tenths of a second at 20 ticks per second and rounds up. Example:
            // 25 ticks gives 12.5 tenths, rounded up to 13, shown as 1.3; 20 ticks gives exactly
            // 10 and stays 1.0.
            double tenths = ticks / 20.0D * 10.0D;
            // Subtracting a tiny amount keeps an exact value such as 10.0 from being pushed up to
            // 11 by floating-point error.
            tenths = Math.ceil(tenths - 0.000000001D);
            double seconds = tenths / 10.0D;
            return TENTH.format(seconds) + "\u79D2";
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds a label from two synced overlay strings; returns null when both are blank or when
     * neither the overlay text nor the selected techniques match a known gauge.
     */
    private static String syncedSpecialGaugeText(Object player, Object vars) {
        try {
            if (vars == null) vars = playerVariables(player);
            if (vars == null) return null;
            Object o1 = field(vars, "OVERLAY1");
            Object o2 = field(vars, "OVERLAY2");
            String ov1 = o1 == null ? "" : String.valueOf(o1).trim();
            String ov2 = o2 == null ? "" : String.valueOf(o2).trim();
            // At least one overlay must hold text; a blank first overlay can still match on
            // technique numbers alone.
            if (ov1.isBlank() && ov2.isBlank()) return null;
            Double t1 = fieldDouble(vars, "PlayerCurseTechnique");
            Double t2 = fieldDouble(vars, "PlayerCurseTechnique2");
            boolean starRage = isTechnique(t1, 9.0D) || isTechnique(t2, 9.0D);
            boolean power = isTechnique(t1, 26.0D) || isTechnique(t2, 26.0D);
            // Formatting codes are removed before matching so a colored string such as a section
            // sign, c, then DUST still compares as DUST.
            String cleanOv1 = stripLegacyFormatting(ov1).toUpperCase(Locale.ROOT);
            String label;
            // The checks run in priority order: DUST text wins over the POWER match, which wins
            // over the star-rage match, so an overlay containing both words is labeled by the
            // earlier one.
            if (cleanOv1.contains("DUST")) {
                label = "\u00A7cDUST";
            } else if (power || cleanOv1.contains("POWER")) {
                label = "\u00A7cPOWER";
            } else if (starRage || cleanOv1.contains("STAR_RAGE") || cleanOv1.contains("STAR RAGE") || cleanOv1.contains("\u661F\u306E\u6012\u308A")) {
                label = "\u00A7e\u661F\u306E\u6012\u308A";
            } else {
                return null;
            }
            // The second overlay is appended raw, keeping any formatting codes it carries.
            return ov2.isBlank() ? label : label + "\u00A77: " + ov2;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Compares a double-valued technique id with a tolerance, since the ids are stored as doubles;
     * null never matches.
     */
    private static boolean isTechnique(Double v, double wanted) {
        return v != null && Math.abs(v.doubleValue() - wanted) < 0.0001D;
    }

    /**
     * Removes each section sign together with the character after it. A section sign as the very
     * last character has nothing after it and is kept. Example: a section sign, e, then "Star"
     * becomes "Star".
     */
    private static String stripLegacyFormatting(String text) {
        if (text == null || text.isEmpty()) return "";
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00A7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            out.append(c);
        }
        return out.toString().trim();
    }

    /**
     * Estimates how long cursed power takes to refill from its current value to the maximum.
     * Returns "MAX" when full, or null when the data is missing, the maximum is not positive, the
     * technique id is zero or below, or the per-step amount rounds to zero.
     */
    private static String curseRecoveryText(Object entity, Object vars) {
        try {
            if (vars == null) return null;
            Double power = fieldDouble(vars, "PlayerCursePower");
            Double max = fieldDouble(vars, "PlayerCursePowerMAX");
            Double level = fieldDouble(vars, "PlayerLevel");
            Double technique = fieldDouble(vars, "PlayerCurseTechnique");
            if (power == null || max == null || max <= 0.0D) return null;
            if (technique != null && technique <= 0.0D) return null;
            double missing = Math.max(0.0D, max.doubleValue() - power.doubleValue());
            // A gap up to 0.0001 counts as full, so float leftovers do not show a tiny wait.
            if (missing <= 0.0001D) return "MAX";

            // amount = 1 + ((level + 2) / 1.1) * 0.2, doubled at full HP, +20% in Zone, rounded.
            double amount = 1.0D + ((2.0D + (level == null ? 0.0D : level.doubleValue())) / 1.1D) * 0.2D;
            double health = number(invokeAny(entity, new String[]{"m_21223_", "getHealth"}), -1.0D);
            double maxHealth = number(invokeAny(entity, new String[]{"m_21233_", "getMaxHealth"}), -1.0D);
            // Health defaults to -1 when it cannot be read, so the doubling applies only when both
            // values were actually read.
            if (health >= 0.0D && maxHealth > 0.0D && health >= maxHealth) amount *= 2.0D;
            if (hasEffectByRegistry(entity, "ZONE")) amount *= 1.2D;
            amount = Math.round(amount);
            if (amount <= 0.0D) return null;

            // Each step refills the rounded amount and counts as half a second. Example: 100
            // missing at 6 per step takes ceil(16.67) = 17 steps, which is 8.5 seconds.
            long steps = (long)Math.ceil(missing / amount);
            double tenth = Math.ceil(steps * 0.5D * 10.0D - 0.000000001D) / 10.0D;
            return TENTH.format(tenth) + "\u79D2";
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Collects the cooldown lines in order: the active technique cooldown with the remembered
     * skill name, then the unstable-effect timer, then the combat cooldown. Static fields carry
     * the skill name across frames, because the selection can change while the cooldown is still
     * running.
     */
    private static List<String> cooldownLines(Object player, Object vars) {
        List<String> out = new ArrayList<>();
        try {
            String currentSelected = clean(strProc("OTechniqueNameProcedure", player));
            if (currentSelected != null && !currentSelected.isBlank()) {
                // Remembers the last non-blank selection so a later frame with a blank selection
                // can still name the skill.
                lastSelectedName = currentSelected;
            }

            if (vars != null) {
                Double used = fieldDouble(vars, "PlayerTechniqueUsedNumber");
                if (used != null) {
                    // A change in the used-count since the previous frame means a technique was
                    // just used, so the skill name is captured then. The first sample only seeds
                    // lastUsedNumber, because NaN never compares as changed.
                    if (!Double.isNaN(lastUsedNumber) && Double.compare(used.doubleValue(), lastUsedNumber) != 0) {
                        if (currentSelected != null && !currentSelected.isBlank()) {
                            cachedMagicSkill = currentSelected;
                        } else if (!lastSelectedName.isBlank()) {
                            cachedMagicSkill = lastSelectedName;
                        }
                    }
                    lastUsedNumber = used.doubleValue();
                }
            }

            boolean magicCd = magicCooldown(player);
            // The rising edge of the cooldown, when it was off last frame and is on now, also
            // captures the skill name, in case the used-count did not change.
            if (magicCd && !prevMagicCooldown) {
                if (currentSelected != null && !currentSelected.isBlank()) {
                    cachedMagicSkill = currentSelected;
                } else if (!lastSelectedName.isBlank()) {
                    cachedMagicSkill = lastSelectedName;
                }
            }
            if (magicCd) {
                // The selecting-time text is tried first; a blank or missing result falls back to
                // the general cooldown text.
                String magic = clean(strProc("OCoolTimeSelectingProcedure", player));
                if (magic == null || magic.isBlank()) {
                    magic = clean(strProc("OCoolTimeProcedure", player));
                }
                if (magic != null && !magic.isBlank()) {
                    String skillName = cachedMagicSkill;
                    // Without a cached name, the current selection is used; if that is blank too,
                    // no technique line is added even though the time is known.
                    if (skillName == null || skillName.isBlank()) skillName = currentSelected;
                    if (skillName != null && !skillName.isBlank()) {
                        out.add(skillName + "  " + ensureSeconds(magic));
                    }
                }
            } else if (prevMagicCooldown) {
                cachedMagicSkill = "";
            }
            // Must run after the edge checks above, because they compare against the value stored
            // on the previous call.
            prevMagicCooldown = magicCd;

            String unstable = effectRemainingText(player, "UNSTABLE");
            if (unstable != null) {
                out.add("\u00A76\u8853\u5F0F\u713C\u304D\u5207\u308C: \u3042\u3068 " + unstable);
            }

            // The combat cooldown text is read only while its own procedure reports true.
            if (boolProc("LogicCooldownCombatProcedure", player)) {
                String combat = clean(strProc("OCoolTimeCombatProcedure", player));
                if (combat != null && !combat.isBlank()) {
                    out.add("\u4F53\u8853  " + ensureSeconds(combat));
                }
            }
        } catch (Throwable ignored) {}
        return out;
    }

    /**
     * Adds the unit suffix unless the text already has it, contains "sec" in any case, or ends in
     * a lowercase s. Example: "3.5" gets the suffix, "3s" is left as is. Null becomes an empty
     * string.
     */
    private static String ensureSeconds(String value) {
        if (value == null) return "";
        String v = value.trim();
        if (v.contains("\u79D2") || v.toLowerCase(Locale.ROOT).contains("sec") || v.endsWith("s")) return v;
        return v + "\u79D2";
    }

    /**
     * Maps the target's stored technique id to a display name. The value is rounded first, so 6.0
     * and 5.7 both give case 6. Ids not listed fall to the default text, and missing, zero or
     * negative ids return null, which hides the line.
     */
    private static String targetCursedTechnique(Object target) {
        try {
            Object vars = playerVariables(target);
            Double technique = fieldDouble(vars, "PlayerCurseTechnique");
            if (technique == null || technique <= 0.0D) return null;
            return switch ((int)Math.round(technique.doubleValue())) {
                case 1 -> "\u5FA1\u5EDA\u5B50";
                case 2 -> "\u7121\u4E0B\u9650\u546A\u8853";
                case 3 -> "\u546A\u8A00";
                case 4 -> "\u708E\u306E\u8853\u5F0F";
                case 5 -> "\u8853\u5F0F\u6A21\u5023";
                case 6 -> "\u5341\u7A2E\u5F71\u6CD5\u8853";
                case 7 -> "\u5E7B\u7363\u7425\u73C0";
                case 8 -> "\u9640\u826E\u306E\u8853\u5F0F";
                case 9 -> "\u661F\u306E\u6012\u308A";
                case 10 -> "\u8D64\u8840\u64CD\u8853";
                case 11 -> "\u9ED2\u9CE5\u64CD\u8853";
                case 12 -> "\u546A\u529B\u653E\u51FA";
                case 13 -> "\u5341\u5283\u546A\u6CD5";
                case 14 -> "\u82B1\u5FA1\u306E\u8853\u5F0F";
                case 15 -> "\u7121\u70BA\u8EE2\u5909";
                case 17 -> "\u8D85\u4EBA";
                case 18 -> "\u546A\u970A\u64CD\u8853";
                case 19 -> "\u6295\u5C04\u546A\u6CD5";
                case 20 -> "\u4E0D\u7FA9\u904A\u622F";
                case 21 -> "\u864E\u6756\u60A0\u4EC1\u306E\u80FD\u529B";
                case 24 -> "\u6C37\u51DD\u546A\u6CD5";
                case 27 -> "\u8A85\u4F0F\u8CDC\u6B7B";
                case 28 -> "\u8853\u5F0F\u6D88\u6EC5";
                case 29 -> "\u79C1\u9244\u7D14\u611B\u5217\u8ECA";
                case 34 -> "\u82BB\u970A\u546A\u6CD5";
                case 38 -> "\u7A7A\u306E\u8853\u5F0F";
                case 39 -> "\u69CB\u7BC9\u8853\u5F0F";
                case 40 -> "\u6765\u8A2A\u745E\u7363";
                case 41 -> "\u53CD\u91CD\u529B\u6A5F\u69CB";
                case 44 -> "\u518D\u5951\u8C61";
                default -> "\u691C\u77E5\u6E08\u307F";
            };
        } catch (Throwable ignored) {
            return null;
        }
    }
    /**
     * Grades how large an incoming technique on the target looks. It returns null unless the
     * target has the cursed-technique effect or a nonzero skill tag, and otherwise returns one of
     * four tiers of text and color.
     */
    private static Warning cursedEnergyWarning(Object target) {
        try {
            Object vars = playerVariables(target);
            Object tag = persistentData(target);
            boolean techniqueActive = hasEffectByRegistry(target, "CURSED_TECHNIQUE");
            double skill = tagDouble(tag, "skill", 0.0D);
            if (!techniqueActive && Math.abs(skill) < 0.0001D) return null;

            double cost = 0.0D;
            double max = 0.0D;
            if (vars != null) {
                Double value = fieldDouble(vars, "PlayerSelectCurseTechniqueCost");
                Double maxValue = fieldDouble(vars, "PlayerCursePowerMAX");
                // Non-finite and negative values are clamped to zero, so NaN or infinity cannot
                // reach the ratios below.
                if (value != null && Double.isFinite(value.doubleValue())) cost = Math.max(0.0D, value.doubleValue());
                if (maxValue != null && Double.isFinite(maxValue.doubleValue())) max = Math.max(0.0D, maxValue.doubleValue());
            }
            double tagDamage = Math.max(0.0D, tagDouble(tag, "Damage", 0.0D));
            // With a known maximum the cost is measured against it; without one it is measured
            // against a fixed scale of 250, capped at 1.
            double costRatio = max > 0.0D ? cost / max : Math.min(1.0D, cost / 250.0D);
            double damageRatio = Math.min(1.0D, tagDamage / 80.0D);
            double risk = Math.max(costRatio, damageRatio);

            // Tiers are tested from highest to lowest, and any single condition raises the tier.
            // Example: cost 100 against maximum 500 gives risk 0.2; that misses the top two tiers
            // but passes the 0.08 test, so the orange third tier is chosen.
            if (risk >= 0.45D || cost >= 300.0D || tagDamage >= 80.0D) {
                return new Warning("\u00A75\u00A7l\u83AB\u5927\u306a\u546A\u529B\u306E\u8D77\u3053\u308A\u2015\u2015\u5371\u967A", 0xFF66FF);
            }
            if (risk >= 0.22D || cost >= 120.0D || tagDamage >= 40.0D) {
                return new Warning("\u00A7c\u00A7l\u5F37\u3044\u546A\u529B\u306E\u8D77\u3053\u308A\u2015\u2015\u4F55\u304B\u6765\u308B", 0xFF5555);
            }
            if (risk >= 0.08D || cost >= 40.0D || tagDamage >= 15.0D) {
                return new Warning("\u00A76\u546A\u529B\u306E\u8D77\u3053\u308A\u2015\u2015\u8B66\u6212", 0xFFAA00);
            }
            // A target that is active but below every threshold still gets the lowest, yellow
            // tier.
            return new Warning("\u00A7e\u546A\u529B\u306E\u8D77\u3053\u308A\u2015\u2015\u4F55\u304B\u6765\u308B", 0xFFFF55);
        } catch (Throwable ignored) {
            return null;
        }
    }
    /**
     * Reads a public static holder from the mod's effect registry by field name, resolves it with
     * get(), and asks the entity whether that effect is present. Any lookup or invocation failure
     * returns false.
     */
    private static boolean hasEffectByRegistry(Object entity, String field) {
        try {
            Class<?> c = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects");
            Object holder = c.getField(field).get(null);
            Object eff = invokeAny(holder, new String[]{"get"});
            if (eff == null) return false;
            Object b = invokeAny(entity, new String[]{"m_21023_", "hasEffect"}, eff);
            return b instanceof Boolean && ((Boolean)b).booleanValue();
        } catch (Throwable ignored) {
            return false;
        }
    }


    /**
     * Thresholds are checked from the highest level down and the first match wins. Example: level
     * 12.5 fails the 20 and 13 tests and matches 11, with a next-rank base of 2750. The top rank
     * has no next name, which suppresses the progress line in render.
     */
    private static RankInfo rankInfo(double level) {
        if (level >= 20.0D) return new RankInfo("\u7279\u7D1A", null, 0.0D);
        if (level >= 13.0D) return new RankInfo("1\u7D1A", "\u7279\u7D1A", 4000.0D);
        if (level >= 11.0D) return new RankInfo("\u6E961\u7D1A", "1\u7D1A", 2750.0D);
        if (level >= 9.0D) return new RankInfo("2\u7D1A", "\u6E961\u7D1A", 1750.0D);
        if (level >= 7.0D) return new RankInfo("\u6E962\u7D1A", "2\u7D1A", 1000.0D);
        if (level >= 4.0D) return new RankInfo("3\u7D1A", "\u6E962\u7D1A", 500.0D);
        if (level >= 2.0D) return new RankInfo("4\u7D1A", "3\u7D1A", 200.0D);
        return new RankInfo("\u7B49\u7D1A\u306A\u3057", "4\u7D1A", 50.0D);
    }

    /**
     * Returns the upgrade-difficulty rule value, clamped to zero or more, or 2 when it cannot be
     * read anywhere.
     */
    private static double upgradeDifficultyValue(Object entity) {
        try {
            Object mc = minecraft();
            if (mc != null) {
                // Prefer the integrated server's overworld game rules, then fall back to the entity's level.
                Object server = invokeAny(mc, new String[]{"m_91092_", "getSingleplayerServer"});
                if (server == null) {
                    // If the named accessor is absent, any public no-argument method returning a
                    // server type is tried, and the first non-null result is used.
                    for (Method m : mc.getClass().getMethods()) {
                        if (m.getParameterCount() != 0) continue;
                        String rt = m.getReturnType().getName();
                        if (!(rt.contains("IntegratedServer") || rt.contains("MinecraftServer"))) continue;
                        try { Object candidate = m.invoke(mc); if (candidate != null) { server = candidate; break; } } catch (Throwable ignored) {}
                    }
                }
                if (server != null) {
                    Object overworld = invokeAny(server, new String[]{"m_129783_", "overworld"});
                    if (overworld == null) {
                        // The same fallback is used for the overworld: the first public
                        // no-argument method returning a server level that yields non-null.
                        for (Method m : server.getClass().getMethods()) {
                            if (m.getParameterCount() != 0) continue;
                            if (!m.getReturnType().getName().contains("ServerLevel")) continue;
                            try { Object candidate = m.invoke(server); if (candidate != null) { overworld = candidate; break; } } catch (Throwable ignored) {}
                        }
                    }
                    Integer dimensionValue = readUpgradeDifficultyFromLevel(overworld);
                    // A value read from the server's level is returned right away; the entity's
                    // own level is consulted only if this read fails.
                    if (dimensionValue != null) return Math.max(0.0D, dimensionValue.doubleValue());
                }
            }

            Object level = invokeAny(entity, new String[]{"m_9236_", "level", "getCommandSenderWorld"});
            Integer entityValue = readUpgradeDifficultyFromLevel(level);
            // A negative rule value is clamped to zero, so render then shows a required fame of
            // zero.
            return entityValue == null ? 2.0D : Math.max(0.0D, entityValue.doubleValue());
        } catch (Throwable ignored) {
            return 2.0D;
        }
    }

    /**
     * Reads the mod's difficulty rule from a level's game rules. Returns null when any step of the
     * chain is missing, so the caller can try another source.
     */
    private static Integer readUpgradeDifficultyFromLevel(Object level) {
        if (level == null) return null;
        try {
            Object levelData = invokeAny(level, new String[]{"m_6106_", "getLevelData"});
            if (levelData == null) return null;
            Object gameRules = invokeAny(levelData, new String[]{"m_5470_", "getGameRules"});
            if (gameRules == null) return null;
            Class<?> registry = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModGameRules");
            Object rule = registry.getField("JUJUTSUUPGRADEDIFFICULTY").get(null);
            Object value = invokeAny(gameRules, new String[]{"m_46215_", "getInt"}, rule);
            if (value instanceof Number) return Math.max(0, ((Number)value).intValue());

            // If the named integer getter is not found, any public one-argument method returning
            // int or Integer is tried with the rule; the first numeric result wins.
            for (Method m : gameRules.getClass().getMethods()) {
                if (m.getParameterCount() != 1) continue;
                Class<?> rt = m.getReturnType();
                if (rt != int.class && rt != Integer.class) continue;
                try {
                    Object candidate = m.invoke(gameRules, new Object[]{rule});
                    if (candidate instanceof Number) return Math.max(0, ((Number)candidate).intValue());
                } catch (Throwable ignored) {}
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }
    /**
     * Builds the strike-chance line by counting rolls of a 0.2% chance. Three early exits return
     * fixed lines: no variables, a former power value of 150 or less, or a skill tag equal to
     * 2105.
     */
    private static String blackFlashText(Object player) {
        try {
            Object vars = playerVariables(player);
            if (vars == null) return "\u00A76\u9ED2\u9583\u78BA\u7387: \u00A7b0.20%";
            Double before = fieldDouble(vars, "PlayerCursePowerFormer");
            if (before != null && before <= 150.0D) return "\u00A76\u9ED2\u9583\u78BA\u7387: \u00A770%";
            Object tag = persistentData(player);
            if (Math.abs(tagDouble(tag, "skill", 0.0D) - 2105.0D) < 0.0001D) return "\u00A76\u9ED2\u9583\u78BA\u7387: \u00A770%";
            double chance = 1.0D;
            int zone = effectAmplifierByRegistry(player, "ZONE");
            // The amplifier is -1 when the effect is absent, so an amplifier of 0 still counts.
            // Zone at amplifier 0 adds 2 rolls; deep concentration at amplifier 0 adds 75 + 5 =
            // 80.
            if (zone >= 0) chance += 2.0D + zone;
            int deep = effectAmplifierByRegistry(player, "DEEP_CONCENTRATION");
            if (deep >= 0) chance += 75.0D + 5.0D * (deep + 1);
            if (hasClientAdvancement("jujutsucraft:black_flash")) chance += 1.0D;
            if (effectAmplifierByRegistry(player, "SPECIAL") > 0) chance += 5.0D;
            Double t1 = fieldDouble(vars, "PlayerCurseTechnique");
            Double t2 = fieldDouble(vars, "PlayerCurseTechnique2");
            if ((t1 != null && Math.abs(t1 - 21.0D) < 0.0001D) || (t2 != null && Math.abs(t2 - 21.0D) < 0.0001D)) chance += 3.0D;
            double hp = number(invokeAny(player, new String[]{"m_21223_", "getHealth"}), 1.0D);
            double max = number(invokeAny(player, new String[]{"m_21233_", "getMaxHealth"}), 1.0D);
            // Missing health adds up to 2 rolls and each point of the cnt6 tag adds 2; health
            // values below 1 are raised to 1 before dividing. Example: half health (10 of 20) adds
            // 1.
            int attempts = Math.max(1, (int)Math.round(chance + (1.0D - Math.max(1.0D, hp) / Math.max(1.0D, max)) * 2.0D + Math.max(0.0D, tagDouble(tag, "cnt6", 0.0D)) * 2.0D));
            // The chance of at least one hit in n rolls is 1 - 0.998^n. Example: one roll gives
            // 0.2%, shown as "0.200%"; three rolls give about 0.599%.
            double actual = 1.0D - Math.pow(0.998D, attempts);
            return "\u00A76\u9ED2\u9583\u78BA\u7387: \u00A7b" + formatPercent(actual * 100.0D) + (attempts > 1 ? " \u00A7e(\u30C1\u30E3\u30FC\u30B8 " + attempts + ")" : "");
        } catch (Throwable ignored) {
            return "\u00A76\u9ED2\u9583\u78BA\u7387: \u00A7b0.20%";
        }
    }
    /**
     * Returns the amplifier of an active registry effect, -1 when the effect is absent or any step
     * fails, and 0 when the amplifier is not a number.
     */
    private static int effectAmplifierByRegistry(Object entity, String field) {
        try {
            Class<?> c = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects");
            Object holder = c.getField(field).get(null);
            Object effect = invokeAny(holder, new String[]{"get"});
            if (effect == null) return -1;
            Object instance = invokeAny(entity, new String[]{"m_21124_", "getEffect"}, effect);
            if (instance == null) return -1;
            Object amp = invokeAny(instance, new String[]{"m_19564_", "getAmplifier"});
            return amp instanceof Number ? ((Number)amp).intValue() : 0;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * Finds the client's advancement progress through reflection and returns that progress's done
     * flag for the given id, or false when any link in the chain is missing.
     */
    private static boolean hasClientAdvancement(String id) {
        try {
            Object mc = minecraft();
            if (mc == null) return false;
            Object player = fieldAny(mc, "f_91074_", "player");
            if (player == null) return false;
            Object listener = null;
            // The packet listener is found by field type name, walking from the player's class up
            // through its superclasses and stopping at the first match.
            for (Class<?> c = player.getClass(); c != null && listener == null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType().getName().contains("ClientPacketListener")) {
                        f.setAccessible(true);
                        listener = f.get(player);
                        break;
                    }
                }
            }
            if (listener == null) return false;
            Object advancements = null;
            // A public getter returning the advancements object is preferred; the field search
            // below runs only if no getter yields a value.
            for (Method m : listener.getClass().getMethods()) {
                if (m.getParameterCount() != 0) continue;
                if (m.getReturnType().getName().contains("ClientAdvancements")) {
                    try { advancements = m.invoke(listener); if (advancements != null) break; } catch (Throwable ignored) {}
                }
            }
            if (advancements == null) {
                for (Class<?> c = listener.getClass(); c != null && advancements == null; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (f.getType().getName().contains("ClientAdvancements")) {
                            f.setAccessible(true);
                            advancements = f.get(listener);
                            break;
                        }
                    }
                }
            }
            if (advancements == null) return false;
            // Scans every Map-typed field in the advancements object's class chain. For each entry
            // the key's id comes from a no-argument method returning a resource location, compared
            // by its string form.
            for (Class<?> c = advancements.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Map.class.isAssignableFrom(f.getType())) continue;
                    f.setAccessible(true);
                    Object v = f.get(advancements);
                    if (!(v instanceof Map)) continue;
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                        Object key = e.getKey();
                        Object value = e.getValue();
                        if (key == null || value == null) continue;
                        String keyId = null;
                        for (Method m : key.getClass().getMethods()) {
                            if (m.getParameterCount() == 0 && m.getReturnType().getName().contains("ResourceLocation")) {
                                try { Object loc = m.invoke(key); if (loc != null) { keyId = String.valueOf(loc); break; } } catch (Throwable ignored) {}
                            }
                        }
                        if (id.equals(keyId)) {
                            Object done = invokeAny(value, new String[]{"m_8193_", "isDone"});
                            // Only the first matching entry with a Boolean done flag decides the
                            // result; a non-Boolean flag lets the scan continue.
                            if (done instanceof Boolean) return (Boolean) done;
                        }
                    }
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Reads a double from a tag by key. A null tag or a non-numeric result gives the fallback.
     */
    private static double tagDouble(Object tag, String key, double fallback) {
        try {
            Object v = invokeAny(tag, new String[]{"m_128459_", "getDouble"}, key);
            return v instanceof Number ? ((Number)v).doubleValue() : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    private static double number(Object value, double fallback) {
        return value instanceof Number ? ((Number)value).doubleValue() : fallback;
    }

    /**
     * Looks for a chance value first in numeric fields of the variables object, searching up
     * through superclasses, and then in persistent tag keys. A name must contain both "black" and
     * "flash" and at least one of the chance words.
     */
    private static Double directBlackFlashChance(Object player) {
        Object vars = playerVariables(player);
        Double fromVars = numericField(vars, true, new String[]{"black","flash"}, new String[]{"chance","prob","rate","percent"});
        if (fromVars != null) return fromVars;
        Object tag = persistentData(player);
        Double fromTag = numericTag(tag, new String[]{"black","flash"}, new String[]{"chance","prob","rate","percent"});
        if (fromTag != null) return fromTag;
        return null;
    }

    /**
     * Uses the same search as directBlackFlashChance with roll or count words, truncating to an
     * int and raising any result below 1 to 1.
     */
    private static Integer directBlackFlashRolls(Object player) {
        Object vars = playerVariables(player);
        Double fromVars = numericField(vars, true, new String[]{"black","flash"}, new String[]{"roll","count"});
        if (fromVars != null) return Integer.valueOf(Math.max(1, fromVars.intValue()));
        Object tag = persistentData(player);
        Double fromTag = numericTag(tag, new String[]{"black","flash"}, new String[]{"roll","count"});
        if (fromTag != null) return Integer.valueOf(Math.max(1, fromTag.intValue()));
        return null;
    }

    /**
     * Estimates rolls by matching effect text: underscores are removed and the text is lowercased.
     * Zone adds 2 plus its amplifier, and deep concentration adds 75 plus 5 per amplifier level,
     * with negative amplifiers treated as 0.
     */
    private static int inferredRolls(Object player) {
        int rolls = 1;
        try {
            Collection<?> effects = activeEffects(player);
            if (effects != null) {
                for (Object effect : effects) {
                    if (effect == null) continue;
                    String s = String.valueOf(effect).toLowerCase(Locale.ROOT).replace("_", "");
                    int amp = effectAmplifier(effect);
                    if (s.contains("zone") || s.contains("\u30be\u30fc\u30f3")) rolls += 2 + Math.max(0, amp);
                    if ((s.contains("deep") && s.contains("concentration")) || s.contains("\u6975\u5ea6\u306e\u96c6\u4e2d")) rolls += 75 + Math.max(0, amp) * 5;
                }
            }
        } catch (Throwable ignored) {}
        return rolls;
    }

    /**
     * Three sources are checked in order and the first true one wins: the synced flag, then two
     * mod procedures called with the player.
     */
    private static boolean hasSixEyes(Object player) {
        try {
            Object vars = playerVariables(player);
            Object flag = field(vars, "FlagSixEyes");
            if (flag instanceof Boolean && ((Boolean)flag).booleanValue()) return true;
            if (boolProc("GetSixEyeProcedure", player)) return true;
            return boolProc("DataSixEyesDisplayOverlayIngameProcedure", player);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Reads the client's current hit result and asks it for an entity. A hit result with no such
     * method makes invokeAny return null, so non-entity hits give no target.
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
     * Matches by class name anywhere in the class chain, so any class whose name contains
     * LivingEntity or Player counts.
     */
    private static boolean isLiving(Object entity) {
        if (entity == null) return false;
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            String n = c.getName();
            if (n.contains("LivingEntity") || n.contains("Player")) return true;
        }
        return false;
    }

    /**
     * Prefers the capability variables. A target whose values are both zero is accepted there only
     * if it is a player; otherwise the search moves on to the persistent tag keys and then to the
     * target's own declared numeric fields.
     */
    private static CEInfo cursedEnergy(Object target) {
        try {
            Object vars = playerVariables(target);
            if (vars != null) {
                Double current = fieldDouble(vars, "PlayerCursePower");
                Double max = fieldDouble(vars, "PlayerCursePowerMAX");
                if (current != null && max != null && (current != 0.0D || max > 0.0D || isPlayer(target))) {
                    return new CEInfo(current.doubleValue(), max.doubleValue(), true);
                }
            }
            Object tag = persistentData(target);
            Double tagCurrent = curseTagValue(tag, false);
            Double tagMax = curseTagValue(tag, true);
            if (tagCurrent == null) tagCurrent = numericField(target, false, new String[]{"curse"}, new String[]{"power","energy"});
            if (tagMax == null) tagMax = numericField(target, false, new String[]{"curse"}, new String[]{"max"});
            // A current value without a maximum is reported with max -1, so render shows only the
            // current value.
            if (tagCurrent != null) return new CEInfo(tagCurrent.doubleValue(), tagMax == null ? -1.0D : tagMax.doubleValue(), true);
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Fetches the mod's per-entity variables capability. It finds a public two-argument method
     * whose return type name contains LazyOptional and whose first parameter accepts the
     * capability key, calls it with a null side, then unwraps the result with orElse(null). An
     * entity without the capability yields null.
     */
    private static Object playerVariables(Object entity) {
        if (entity == null) return null;
        try {
            Class<?> variables = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
            Object key = variables.getField("PLAYER_VARIABLES_CAPABILITY").get(null);
            Method getCapability = null;
            for (Method m : entity.getClass().getMethods()) {
                if (m.getParameterCount() == 2 && m.getReturnType().getName().contains("LazyOptional")
                    && m.getParameterTypes()[0].isInstance(key)) {
                    getCapability = m;
                    break;
                }
            }
            if (getCapability == null) return null;
            Object lazy = getCapability.invoke(entity, key, null);
            if (lazy == null) return null;
            for (Method m : lazy.getClass().getMethods()) {
                if (m.getName().equals("orElse") && m.getParameterCount() == 1) {
                    return m.invoke(lazy, new Object[]{null});
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Unlike isLiving, this matches only class names containing Player anywhere in the chain.
     */
    private static boolean isPlayer(Object entity) {
        if (entity == null) return false;
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().contains("Player")) return true;
        }
        return false;
    }

    private static Object persistentData(Object entity) {
        if (entity == null) return null;
        try { return invokeAny(entity, new String[]{"getPersistentData"}); } catch (Throwable ignored) { return null; }
    }

    /**
     * Returns the tag's keys as strings in its iteration order. If the named getter fails, the
     * first public no-argument method returning a Set is used. A null tag or any failure gives an
     * empty set.
     */
    private static Set<String> allTagKeys(Object tag) {
        if (tag == null) return Collections.emptySet();
        try {
            Object keys = invokeAny(tag, new String[]{"m_128431_", "getAllKeys"});
            if (keys instanceof Set) {
                Set<String> out = new LinkedHashSet<>();
                for (Object k : (Set<?>)keys) out.add(String.valueOf(k));
                return out;
            }
            for (Method m : tag.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && Set.class.isAssignableFrom(m.getReturnType())) {
                    Object v = m.invoke(tag);
                    if (v instanceof Set) {
                        Set<String> out = new LinkedHashSet<>();
                        for (Object k : (Set<?>)v) out.add(String.valueOf(k));
                        return out;
                    }
                }
            }
        } catch (Throwable ignored) {}
        return Collections.emptySet();
    }

    private static String tagString(Object tag, String key) {
        if (tag == null || key == null) return null;
        try { Object v = invokeAny(tag, new String[]{"m_128461_", "getString"}, key); return v == null ? null : String.valueOf(v); } catch (Throwable ignored) { return null; }
    }

    /**
     * Returns the first numeric tag value whose normalized key contains "curse" and either "power"
     * or "energy". The max flag selects keys that do or do not contain "max". Example:
     * "Curse_Power_Max" normalizes to "cursepowermax" and matches only when max is true.
     */
    private static Double curseTagValue(Object tag, boolean max) {
        if (tag == null) return null;
        try {
            for (String key : allTagKeys(tag)) {
                String low = key.toLowerCase(Locale.ROOT).replace("_", "");
                if (!low.contains("curse")) continue;
                if (!((low.contains("power") || low.contains("energy")) && (max == low.contains("max")))) continue;
                Object v = invokeAny(tag, new String[]{"m_128459_", "getDouble"}, key);
                if (v instanceof Number) return ((Number)v).doubleValue();
            }
            return null;
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Normalizes keys by lowercasing and removing underscores, and returns the first numeric value
     * whose key contains every mustContain word and at least one any word. A null or empty any
     * list accepts every key that passes mustContain.
     */
    private static Double numericTag(Object tag, String[] mustContain, String[] any) {
        if (tag == null) return null;
        try {
            for (String key : allTagKeys(tag)) {
                String low = key.toLowerCase(Locale.ROOT).replace("_", "");
                boolean ok = true;
                for (String s : mustContain) if (!low.contains(s.toLowerCase(Locale.ROOT).replace("_", ""))) { ok = false; break; }
                if (!ok) continue;
                boolean anyOk = any == null || any.length == 0;
                if (!anyOk) for (String s : any) if (low.contains(s.toLowerCase(Locale.ROOT).replace("_", ""))) { anyOk = true; break; }
                if (!anyOk) continue;
                Object v = invokeAny(tag, new String[]{"m_128459_", "getDouble"}, key);
                if (v instanceof Number) return ((Number)v).doubleValue();
            }
            return null;
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Applies the same name rule to declared fields. Primitive booleans and chars pass the type
     * filter, but their values are not Numbers and are skipped. With deep false only the object's
     * own class is searched, not its superclasses.
     */
    private static Double numericField(Object root, boolean deep, String[] mustContain, String[] any) {
        if (root == null) return null;
        try {
            Class<?> c = root.getClass();
            while (c != null) {
                for (Field f : c.getDeclaredFields()) {
                    Class<?> t = f.getType();
                    if (!Number.class.isAssignableFrom(t) && !t.isPrimitive()) continue;
                    String low = f.getName().toLowerCase(Locale.ROOT).replace("_", "");
                    boolean ok = true;
                    for (String s : mustContain) if (!low.contains(s.toLowerCase(Locale.ROOT).replace("_", ""))) { ok = false; break; }
                    if (!ok) continue;
                    boolean anyOk = any == null || any.length == 0;
                    if (!anyOk) for (String s : any) if (low.contains(s.toLowerCase(Locale.ROOT).replace("_", ""))) { anyOk = true; break; }
                    if (!anyOk) continue;
                    f.setAccessible(true);
                    Object v = f.get(root);
                    if (v instanceof Number) return ((Number)v).doubleValue();
                }
                if (!deep) break;
                c = c.getSuperclass();
            }
            return null;
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Tries the named accessor, then any public no-argument method returning a Collection whose
     * name contains "effect".
     */
    private static Collection<?> activeEffects(Object entity) {
        try {
            Object v = invokeAny(entity, new String[]{"m_21220_", "getActiveEffects"});
            if (v instanceof Collection) return (Collection<?>) v;
            for (Method m : entity.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && Collection.class.isAssignableFrom(m.getReturnType()) && m.getName().toLowerCase(Locale.ROOT).contains("effect")) {
                    Object c = m.invoke(entity);
                    if (c instanceof Collection) return (Collection<?>) c;
                }
            }
            return null;
        } catch (Throwable ignored) { return null; }
    }

    private static int effectAmplifier(Object effect) {
        try { Object v = invokeAny(effect, new String[]{"m_19564_", "getAmplifier"}); return v instanceof Number ? ((Number)v).intValue() : 0; } catch (Throwable ignored) { return 0; }
    }

    /**
     * Only a Boolean true counts; a missing procedure or any other result is false.
     */
    private static boolean boolProc(String name, Object player) {
        Object v = proc(name, player);
        return v instanceof Boolean && ((Boolean)v).booleanValue();
    }

    private static String strProc(String name, Object player) {
        Object v = proc(name, player);
        return v == null ? null : String.valueOf(v);
    }

    /**
     * Tries each procedure package root in turn and calls the first static one-parameter execute
     * method that accepts the player's class. The class is loaded without initializing it; a
     * failure under one root falls through to the next. Returns null when no root has a usable
     * method.
     */
    private static Object proc(String name, Object player) {
        String[] roots = new String[]{"net.mcreator.jujutsucraft.procedures.", "net.mcreator.jujutsucraftv.procedures."};
        for (String root : roots) {
            try {
                Class<?> c = Class.forName(root + name, false, ExtraInfoHud.class.getClassLoader());
                for (Method m : c.getDeclaredMethods()) {
                    if (Modifier.isStatic(m.getModifiers()) && m.getName().equals("execute") && m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(player.getClass())) {
                        m.setAccessible(true);
                        return m.invoke(null, player);
                    }
                }
            } catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * Fetches the client singleton by calling the first static no-argument accessor of the two
     * names that works.
     */
    private static Object minecraft() {
        try {
            Class<?> mc = Class.forName("net.minecraft.client.Minecraft");
            for (String name : new String[]{"m_91087_", "getInstance"}) {
                try { return mc.getMethod(name).invoke(null); } catch (Throwable ignored) {}
            }
            return null;
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Returns the first non-null value among the given field names, so a field that exists but
     * holds null falls through to the next name.
     */
    private static Object fieldAny(Object root, String... names) {
        if (root == null) return null;
        for (String n : names) {
            Object v = field(root, n);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Searches declared fields from the object's class up to Object and reads the first field with
     * that exact name, including private ones.
     */
    private static Object field(Object root, String name) {
        if (root == null) return null;
        Class<?> c = root.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(root);
            } catch (Throwable ignored) {}
            c = c.getSuperclass();
        }
        return null;
    }

    /**
     * Converts any Number to a double; a missing field or a non-numeric value returns null.
     */
    private static Double fieldDouble(Object root, String name) {
        Object v = field(root, name);
        return v instanceof Number ? ((Number)v).doubleValue() : null;
    }

    /**
     * Matches public methods by name and argument count only. An overload that throws lets the
     * next candidate be tried, but the first one that returns, even null, ends the search.
     */
    private static Object invokeAny(Object root, String[] names, Object... args) {
        if (root == null) return null;
        for (String name : names) {
            for (Method m : root.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try { m.setAccessible(true); return m.invoke(root, args); } catch (Throwable ignored) {}
                }
            }
        }
        return null;
    }

    /**
     * Calls the first public six-parameter method taking (font, String, int, int, int, boolean),
     * passing text, x, y, color and the shadow flag. If no such method exists, nothing is drawn
     * and no error is raised.
     */
    private static void draw(Object guiGraphics, Object font, String text, int x, int y, int color, boolean shadow) {
        try {
            for (Method m : guiGraphics.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 6
                    && p[0].isAssignableFrom(font.getClass())
                    && p[1] == String.class
                    && p[2] == Integer.TYPE
                    && p[3] == Integer.TYPE
                    && p[4] == Integer.TYPE
                    && p[5] == Boolean.TYPE) {
                    m.invoke(guiGraphics, font, text, x, y, color, shadow);
                    return;
                }
            }
        } catch (Throwable ignored) {}
    }

    private static double normalizePercent(double v) {
        if (v <= 1.0D) return v * 100.0D;
        return v;
    }

    /**
     * Uses more decimals for smaller values. Example: 0.005 gives "0.0050%", 0.5988 gives
     * "0.599%", 12.3456 gives "12.35%". Zero falls to the second branch and gives "0.000%".
     */
    private static String formatPercent(double p) {
        if (p < 0.01D && p > 0.0D) return String.format(Locale.ROOT, "%.4f%%", p);
        if (p < 1.0D) return String.format(Locale.ROOT, "%.3f%%", p);
        return String.format(Locale.ROOT, "%.2f%%", p);
    }

    /**
     * Whole numbers get thousands separators, for example 1234 gives "1,234". Other values keep at
     * most one decimal without grouping, for example 1234.56 gives "1234.6".
     */
    private static String formatNumber(double value) {
        if (Math.abs(value - Math.rint(value)) < 1.0E-9D) return String.format(Locale.ROOT, "%,.0f", value);
        return ONE.format(value);
    }

    /**
     * Removes formatting reset codes and trims, so procedure output compares as blank when it
     * contains only those codes.
     */
    private static String clean(String s) {
        if (s == null) return null;
        return s.replace("\u00A7r", "").trim();
    }

    private static final DecimalFormat ONE = new DecimalFormat("0.#");
    private static final DecimalFormat TENTH = new DecimalFormat("0.0");
    /**
     * Skill name shown with the active technique cooldown; set on use or when the cooldown starts,
     * and cleared when the cooldown ends.
     */
    private static String cachedMagicSkill = "";
    /**
     * Cooldown state from the previous cooldownLines call, used to detect when the cooldown starts
     * and ends.
     */
    private static boolean prevMagicCooldown = false;
    /**
     * NaN until the first sample, so the first read of the used-count never counts as a change.
     */
    private static double lastUsedNumber = Double.NaN;
    /**
     * Last non-blank selected technique name, kept across frames.
     */
    private static String lastSelectedName = "";
    /**
     * nextName is null at the top rank, and nextBaseFame is the requirement before the difficulty
     * factor is applied.
     */
    private record RankInfo(String currentName, String nextName, double nextBaseFame) {}
    private record Warning(String text, int color) {}
    /**
     * max is -1 when no maximum was found.
     */
    private record CEInfo(double current, double max, boolean valid) {}
}
