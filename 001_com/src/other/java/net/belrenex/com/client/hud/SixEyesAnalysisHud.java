/*
 * Draws a small client-side analysis panel for a player who has the SIX_EYES effect, showing one
 * chosen target's cursed energy, technique and attack danger. render picks the target through
 * primaryTarget, then builds three or four text rows from the target's player-variables
 * capability, its persistent data tag and its active effects. Every game call goes through
 * reflection helpers (invokeAny, invokeVoidAny, fieldAny, publicField) that try each given method
 * or field name up the class chain and return null or false on failure instead of throwing.
 * Settings are read the same way from a config class by field name, so a missing setting falls
 * back to a default.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public final class SixEyesAnalysisHud {
    private SixEyesAnalysisHud() {}

    /**
     * Half-extents of the box that queryNearby searches around the player: 96 units wide on X and
     * Z and 48 tall, centred on the player's position.
     */
    private static final double RANGE_XZ = 48.0D;
    private static final double RANGE_Y = 24.0D;

    /**
     * Returns without drawing when either argument is null, the player lacks SIX_EYES,
     * SHOW_SIX_EYES_HUD is false, or no target is found. Rows are stacked 11 units apart, and any
     * exception while drawing is swallowed so one failing row never breaks the frame.
     */
    public static void render(Object graphics, Object localPlayer) {
        if (graphics == null || localPlayer == null) return;
        if (!hasSixEyes(localPlayer) || !configBoolean("SHOW_SIX_EYES_HUD", true)) return;

        Object target = primaryTarget(localPlayer);
        if (target == null) return;

        // With no config values the panel origin is (20, 100); SIX_EYES_HUD_X = 15 moves it to
        // (35, 100).
        int baseX = 20 + configInt("SIX_EYES_HUD_X", 0);
        int baseY = 100 + configInt("SIX_EYES_HUD_Y", 0);
        double scale = configDouble("SIX_EYES_HUD_SCALE", 1.0D);
        // Clamps the scale to the range 0.1 to 5.0, so a configured 8.0 becomes 5.0 and 0 becomes
        // 0.1.
        scale = Math.max(0.1D, Math.min(5.0D, scale));

        // When the pose stack can be reached, the origin and scale are applied to it and rows are
        // drawn from (0, 0). Without it, rows are drawn directly at baseX/baseY and the scale
        // setting has no effect.
        Object pose = invokeAny(graphics, new String[]{"pose", "m_280168_"});
        boolean posePushed = false;
        try {
            if (pose != null) {
                // posePushed records whether the push actually ran, so the finally block pops only
                // a pose this method pushed and the shared stack stays balanced.
                posePushed = invokeVoidAny(pose, new String[]{"pushPose", "m_85836_"});
                invokeVoidAny(pose, new String[]{"translate", "m_252880_"}, (float) baseX, (float) baseY, 0.0F);
                invokeVoidAny(pose, new String[]{"scale", "m_85841_"}, (float) scale, (float) scale, 1.0F);
            }

            int x = pose != null ? 0 : baseX;
            int y = pose != null ? 0 : baseY;

            // A grey placeholder row is drawn when no value is found, so the rows below keep the
            // same positions.
            String ce = cursedEnergyText(target);
            if (ce != null && !ce.isBlank()) {
                draw(graphics, "§b対象呪力: §f" + ce, x, y, 0xBFEFFF, true);
            } else {
                draw(graphics, "§8対象呪力: データなし", x, y, 0x8A8A8A, true);
            }
            y += 11;

            String tech = techniqueText(target);
            if (tech != null && !tech.isBlank()) {
                draw(graphics, "§d術式: §f" + tech, x, y, 0xE6D2FF, true);
            } else {
                draw(graphics, "§8術式: 検知不可", x, y, 0x8A8A8A, true);
            }
            y += 11;

            // attackInfo never returns null, so the risk row is always drawn; the move-name row
            // appears only when a name is present.
            AttackInfo attack = attackInfo(target, localPlayer);
            draw(graphics, attack.riskText, x, y, attack.color, true);
            y += 11;

            if (attack.moveName != null && !attack.moveName.isBlank()) {
                draw(graphics, "§f使用技: " + attack.moveName, x, y, attack.color, true);
            }
        } catch (Throwable ignored) {
        } finally {
            // Runs even when a draw call throws, so a pushed pose is always popped.
            if (posePushed && pose != null) {
                invokeVoidAny(pose, new String[]{"popPose", "m_85849_"});
            }
        }
    }

    /**
     * Chooses the target in a fixed order of preference: the entity under the crosshair, then the
     * entity tracked in the player's persistent data, then the nearest nearby living entity that
     * shows a jujutsu sign. Each choice must be living, alive, not the player, and allowed by
     * InsightThreatHelper.allowThreat. Returns null when nothing qualifies.
     */
    private static Object primaryTarget(Object player) {
        Object crosshair = crosshairEntity(minecraft());
        if (isLiving(crosshair) && crosshair != player && isAlive(crosshair) && InsightThreatHelper.allowThreat(crosshair, player)) return crosshair;

        Object tracked = trackedTarget(player);
        if (isLiving(tracked) && tracked != player && isAlive(tracked) && InsightThreatHelper.allowThreat(tracked, player)) return tracked;

        Object best = null;
        double bestDist = Double.POSITIVE_INFINITY;

        for (Object candidate : queryNearby(player, true)) {
            if (!InsightThreatHelper.allowThreat(candidate, player)) continue;
            if (candidate == null || candidate == player || !isAlive(candidate)) continue;

            // A candidate counts when it has any of three effects, has a class in the
            // net.mcreator.jujutsucraft.entity package, or has a selected attack according to the
            // helper.
            boolean jujutsu = hasModEffect(candidate, "DOMAIN_EXPANSION")
                    || hasModEffect(candidate, "CURSED_TECHNIQUE")
                    || hasModEffect(candidate, "ATTACKING")
                    || looksJujutsuEntity(candidate)
                    || InsightThreatHelper.hasSelectedAttack(candidate);

            if (!jujutsu) continue;

            // Squared distance is enough for comparison. If a coordinate cannot be read, d is NaN,
            // d < bestDist is false, and the candidate is never chosen.
            double d = dist2(candidate,
                    coord(player, "getX", "m_20185_"),
                    coord(player, "getY", "m_20186_"),
                    coord(player, "getZ", "m_20189_"));
            if (d < bestDist) {
                bestDist = d;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Checks from most to least severe and returns at the first match: world slash, then domain,
     * then a numeric threat score. For example, cost 50 and Damage 10 give threat max(50, 30) =
     * 50, which is medium. Damage 40 is high whatever the cost. Zero cost, zero Damage and no
     * attacking sign give low with no move name.
     */
    private static AttackInfo attackInfo(Object target, Object player) {
        if (isWorldSlashActive(target, player)) {
            return new AttackInfo("§4§l攻撃危険度: 極めて高い", "§4§l世界を断つ斬撃", 0xFF3355);
        }
        if (InsightThreatHelper.isDomainSelected(target) || hasModEffect(target, "DOMAIN_EXPANSION")) {
            return new AttackInfo("§5§l攻撃危険度: 極めて高い", "§5§l領域展開", 0xFF55FF);
        }

        // The target counts as attacking when it has the ATTACKING or CURSED_TECHNIQUE effect, a
        // nonzero "skill" tag, or a selected attack according to the helper.
        boolean attacking = hasModEffect(target, "ATTACKING") || hasModEffect(target, "CURSED_TECHNIQUE")
                || tagDouble(persistentData(target), "skill", 0.0D) != 0.0D || InsightThreatHelper.hasSelectedAttack(target);
        double selectedCost = variableDouble(target, "PlayerSelectCurseTechniqueCost", 0.0D);
        double damageTag = tagDouble(persistentData(target), "Damage", 0.0D);
        String skillName = null;
        if (attacking) {
            // The selected technique name is read only while attacking. A missing, blank or
            // literal "null" name is replaced by a placeholder label so the move row still shows.
            Object name = publicField(playerVariables(target), "PlayerSelectCurseTechniqueName");
            skillName = name == null ? null : String.valueOf(name).trim();
            if (skillName == null || skillName.isBlank() || "null".equalsIgnoreCase(skillName)) skillName = "術式発動中";
        }

        // Damage is weighted three times, so Damage 14 gives a threat of 42, which is medium even
        // with no selected cost.
        double threat = Math.max(selectedCost, damageTag * 3.0D);
        if (threat >= 120.0D || damageTag >= 40.0D) return new AttackInfo("§c§l攻撃危険度: 高", skillName, 0xFF5555);
        if (threat >= 40.0D || damageTag >= 15.0D || attacking) return new AttackInfo("§e攻撃危険度: 中", skillName, 0xFFAA00);
        return new AttackInfo("§a攻撃危険度: 低", null, 0x55FF55);
    }

    /**
     * Returns true on any of several signs: the helper reports the move selected; the "skill" tag
     * rounds to one of two listed values; the selected name mentions the world while a technique
     * or attacking effect is active; or a nearby ProjectileSlashEntity in mode 1 is linked to the
     * target. Any exception yields false.
     */
    private static boolean isWorldSlashActive(Object target, Object player) {
        if (InsightThreatHelper.isWorldSlashSelected(target)) return true;
        try {
            double bridgeSkill = tagDouble(persistentData(target), "skill", 0.0D);
            // Math.rint rounds to the nearest integer first, so a stored 104.6 matches the same as
            // 105.
            if (Math.rint(bridgeSkill) == 105.0D || Math.rint(bridgeSkill) == 1005.0D) return true;

            Object nameObj = publicField(playerVariables(target), "PlayerSelectCurseTechniqueName");
            if (nameObj != null) {
                String skillName = String.valueOf(nameObj).toLowerCase(Locale.ROOT);
                if ((skillName.contains("世界") || skillName.contains("world") || skillName.contains("cut the world"))
                        && (hasModEffect(target, "CURSED_TECHNIQUE") || hasModEffect(target, "ATTACKING"))) return true;
            }

            // Scans all entities rather than only living ones, because the slash projectiles are
            // looked for here.
            for (Object entity : queryNearby(player, false)) {
                if (!InsightThreatHelper.isThreatProjectile(entity, target, player)) continue;
                if (entity == null || !entity.getClass().getName().endsWith("ProjectileSlashEntity")) continue;
                Object mode = syncedDataValue(entity, "DATA_mode");
                if (!(mode instanceof Number) || ((Number) mode).intValue() != 1) continue;
                Object owner = invokeAny(entity, new String[]{"getOwner", "m_37282_"});
                // A slash with no owner, or owned by the target, counts at once. One owned by
                // someone else counts only within 96 units of the player, that is a squared
                // distance of at most 9216.
                if (owner == null || owner == target) return true;
                double d2 = dist2(entity,
                        coord(player, "getX", "m_20185_"),
                        coord(player, "getY", "m_20186_"),
                        coord(player, "getZ", "m_20189_"));
                if (d2 <= 96.0D * 96.0D) return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Prefers the capability fields. A player is always shown from them, but a non-player whose
     * current value is within 0.0001 of 10 and whose max is at most 10.0001 falls through to the
     * tag lookup; for example, a mob at 10/10 uses its tags. The tag names are tried in the listed
     * order. A missing or non-positive max shows only the current value. Null means no data, and
     * render then shows the placeholder row.
     */
    private static String cursedEnergyText(Object target) {
        try {
            Object vars = playerVariables(target);
            Double ce = fieldNumber(vars, "PlayerCursePower");
            Double max = fieldNumber(vars, "PlayerCursePowerMAX");
            if (ce != null && max != null && (isPlayer(target) || max > 10.0001D || ce > 10.0001D || ce < 9.9999D)) {
                return fmt(ce) + " / " + fmt(max);
            }

            Object data = persistentData(target);
            ce = firstTagNumber(data, "PlayerCursePower", "cursePower", "CursePower", "curse_power", "cursedEnergy", "CursedEnergy");
            max = firstTagNumber(data, "PlayerCursePowerMAX", "cursePowerMax", "CursePowerMAX", "curse_power_max", "cursedEnergyMax", "CursedEnergyMax");
            if (ce == null) return null;
            if (max != null && max > 0.0D) return fmt(ce) + " / " + fmt(max);
            return fmt(ce);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Rounds both ids before lookup. For ids 1 and 6 the row shows both names joined with " / ".
     * When the second id names the same technique, is unknown, or rounds to 0 or less, only the
     * first name is shown. If neither id gives a name, the technique is guessed from the class
     * name.
     */
    private static String techniqueText(Object target) {
        try {
            Object vars = playerVariables(target);
            Double t1 = fieldNumber(vars, "PlayerCurseTechnique");
            Double t2 = fieldNumber(vars, "PlayerCurseTechnique2");
            String n1 = t1 == null ? null : techniqueName((int) Math.round(t1));
            String n2 = t2 == null ? null : techniqueName((int) Math.round(t2));
            if (n1 != null && n2 != null && !n1.equals(n2) && t2 != null && Math.round(t2) > 0L) return n1 + " / " + n2;
            if (n1 != null && t1 != null && Math.round(t1) > 0L) return n1;
        } catch (Throwable ignored) {
        }
        return techniqueFromClass(target);
    }

    /**
     * Any id not listed in the switch returns null, which makes techniqueText try the next rule.
     */
    private static String techniqueName(int id) {
        switch (id) {
            case 1: return "御廚子";
            case 2: return "無下限呪術";
            case 3: return "呪言";
            case 4: return "炎の術式";
            case 5: return "術式模倣";
            case 6: return "十種影法術";
            case 7: return "幻獣琥珀";
            case 8: return "陀艮の術式";
            case 9: return "星の怒り";
            case 10: return "赤血操術";
            case 11: return "黒鳥操術";
            case 12: return "呪力放出";
            case 13: return "十劃呪法";
            case 14: return "花御の術式";
            case 15: return "無為転変";
            case 17: return "超人";
            case 18: return "呪霊操術";
            case 19: return "投射呪法";
            case 20: return "不義遊戯";
            case 21: return "虎杖悠仁の能力";
            case 24: return "氷凝呪法";
            case 27: return "誅伏賜死";
            case 28: return "術式消滅";
            case 29: return "私鉄純愛列車";
            case 34: return "芻霊呪法";
            case 38: return "空の術式";
            case 39: return "構築術式";
            case 40: return "来訪瑞獣";
            case 41: return "反重力機構";
            case 44: return "再契象";
            default: return null;
        }
    }

    /**
     * Matches substrings of the lowercased simple class name, and the first match wins, so order
     * matters. "sukunafushiguro" must be tested before "sukuna", or a class containing both would
     * get only the shorter label. A few entries use equals so that only exact class names match.
     */
    private static String techniqueFromClass(Object target) {
        if (target == null) return null;
        String n = target.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        if (n.contains("sukunafushiguro")) return "御廚子 / 十種影法術";
        if (n.contains("sukuna")) return "御廚子";
        if (n.contains("gojosatoru")) return "無下限呪術";
        if (n.contains("inumaki")) return "呪言";
        if (n.contains("jogo")) return "炎の術式";
        if (n.contains("okkotsu") || n.equals("rikaentity") || n.equals("rika2entity")) return "術式模倣";
        if (n.contains("fushiguromegumi")) return "十種影法術";
        if (n.contains("kashimo")) return "幻獣琥珀";
        if (n.contains("dagon")) return "陀艮の術式";
        if (n.contains("tsukumoyuki")) return "星の怒り";
        if (n.contains("choso") || n.contains("kamonoritoshi") || n.contains("esoentity") || n.contains("kechizu")) return "赤血操術";
        if (n.contains("meimei")) return "黒鳥操術";
        if (n.contains("ishigori") || n.equals("ryuentity")) return "呪力放出";
        if (n.contains("nanami")) return "十劃呪法";
        if (n.contains("hanami")) return "花御の術式";
        if (n.contains("mahito")) return "無為転変";
        if (n.contains("takaba")) return "超人";
        if (n.contains("getosuguru")) return "呪霊操術";
        if (n.contains("kenjaku")) return "呪霊操術 / 反重力機構";
        if (n.contains("naoya") || n.contains("naobito")) return "投射呪法";
        if (n.contains("todoaoi")) return "不義遊戯";
        if (n.contains("itadoriyuji")) return "虎杖悠仁の能力";
        if (n.contains("uraume")) return "氷凝呪法";
        if (n.contains("higuruma") || n.contains("judgeman")) return "誅伏賜死";
        if (n.contains("kurusuhana") || n.contains("angel")) return "術式消滅";
        if (n.contains("hakari")) return "私鉄純愛列車";
        if (n.contains("nobara") || n.contains("kugisaki")) return "芻霊呪法";
        if (n.contains("urotakako")) return "空の術式";
        if (n.contains("yorozu")) return "構築術式";
        if (n.contains("inotakuma")) return "来訪瑞獣";
        if (n.contains("reggiestar")) return "再契象";
        if (n.contains("mechamaru")) return "傀儡操術";
        return null;
    }
    /**
     * One risk row plus an optional move name. A single RGB color is used for both rows.
     */
    private record AttackInfo(String riskText, String moveName, int color) {}

    private record WarningView(String text, int color) {}

    private record Risk(String text, int color, boolean special) {}

    /**
     * The panel appears only while the local player has this effect.
     */
    private static boolean hasSixEyes(Object player) {
        return hasModEffect(player, "SIX_EYES");
    }

    /**
     * A missing field, a failed lookup or a value of another type gives the fallback.
     */
    private static boolean configBoolean(String fieldName, boolean fallback) {
        Object v = configValue(fieldName);
        return v instanceof Boolean ? (Boolean) v : fallback;
    }

    private static int configInt(String fieldName, int fallback) {
        Object v = configValue(fieldName);
        // Any Number is accepted, so an Integer-backed setting still reads correctly, and a Double
        // is truncated by intValue.
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    private static double configDouble(String fieldName, double fallback) {
        Object v = configValue(fieldName);
        return v instanceof Number ? ((Number) v).doubleValue() : fallback;
    }

    /**
     * Loads the config class by name, reads the static field, and calls the first public
     * no-argument get on the holder it finds. Any failure returns null, so the typed getters use
     * their fallbacks.
     */
    private static Object configValue(String fieldName) {
        try {
            Class<?> config = Class.forName("net.belrenex.com.config.ModernJujutsuConfig");
            Object holder = config.getField(fieldName).get(null);
            if (holder == null) return null;
            for (Method m : holder.getClass().getMethods()) {
                if (m.getName().equals("get") && m.getParameterCount() == 0) return m.invoke(holder);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Works like invokeAny but reports whether a call ran. This matters for void methods, whose
     * null result cannot be told apart from failure. Names are tried in order, walking declared
     * methods from the runtime class through its superclasses, and the first compatible method
     * that runs without throwing wins.
     */
    private static boolean invokeVoidAny(Object target, String[] names, Object... args) {
        if (target == null) return false;
        for (String name : names) {
            Class<?> c = target.getClass();
            while (c != null) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
                    if (!compatible(m.getParameterTypes(), args)) continue;
                    try {
                        m.setAccessible(true);
                        m.invoke(target, args);
                        return true;
                    } catch (Throwable ignored) {
                    }
                }
                c = c.getSuperclass();
            }
        }
        return false;
    }

    /**
     * Resolves the registry object by static field name, calls get on it to obtain the effect,
     * then asks the entity hasEffect. An unknown name, a missing class or a non-Boolean result
     * gives false.
     */
    private static boolean hasModEffect(Object entity, String regName) {
        if (entity == null) return false;
        try {
            Class<?> effects = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects");
            Object reg = effects.getField(regName).get(null);
            Object effect = invokeAny(reg, new String[]{"get"});
            if (effect == null) return false;
            Object ret = invokeAny(entity, new String[]{"hasEffect", "m_21023_"}, effect);
            return ret instanceof Boolean && (Boolean) ret;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The data key is a public static field on the entity's own class, and the value is read
     * through the entity's synced data. Null on failure lets callers reject it with an instanceof
     * check.
     */
    private static Object syncedDataValue(Object entity, String dataFieldName) {
        try {
            Object key = entity.getClass().getField(dataFieldName).get(null);
            Object data = invokeAny(entity, new String[]{"getEntityData", "m_20088_"});
            if (data == null || key == null) return null;
            return invokeAny(data, new String[]{"get", "m_135370_"}, key);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reads two strings from the player's persistent data and scans nothing when both are blank. A
     * UUID match is returned at once. A display-name match only becomes the best so far, so among
     * several entities with the same name the nearest wins. Any exception gives null.
     */
    private static Object trackedTarget(Object player) {
        try {
            Object data = persistentData(player);
            String oldUuid = tagString(data, "DataNameOld");
            String sixEyesName = tagString(data, "DataSixEyes1");
            if ((oldUuid == null || oldUuid.isBlank()) && (sixEyesName == null || sixEyesName.isBlank())) return null;

            Object best = null;
            double bestDist = Double.POSITIVE_INFINITY;
            for (Object entity : queryNearby(player, true)) {
                if (entity == null || entity == player) continue;
                if (oldUuid != null && !oldUuid.isBlank()) {
                    Object uuid = invokeAny(entity, new String[]{"getStringUUID", "m_20149_"});
                    if (uuid != null && oldUuid.equals(String.valueOf(uuid))) return entity;
                }
                if (sixEyesName != null && !sixEyesName.isBlank()) {
                    Object name = displayName(entity);
                    if (sixEyesName.equals(name)) {
                        double d = dist2(entity,
                                coord(player, "getX", "m_20185_"),
                                coord(player, "getY", "m_20186_"),
                                coord(player, "getZ", "m_20189_"));
                        if (d < bestDist) {
                            bestDist = d;
                            best = entity;
                        }
                    }
                }
            }
            return best;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds the search box through the AABB constructor, then tries each public level method that
     * returns a Collection and takes (Class, box) or (Class, box, predicate), returning the first
     * non-empty result. An empty result moves on to the next method, and any failure leaves the
     * list empty.
     */
    private static List<Object> queryNearby(Object player, boolean living) {
        ArrayList<Object> out = new ArrayList<>();
        try {
            Object level = invokeAny(player, new String[]{"level", "m_9236_"});
            // The level is read by method first and by field if that fails.
            if (level == null) level = fieldAny(player, "f_19853_", "level");
            if (level == null) return out;
            double x = coord(player, "getX", "m_20185_");
            double y = coord(player, "getY", "m_20186_");
            double z = coord(player, "getZ", "m_20189_");
            Class<?> aabbClass = Class.forName("net.minecraft.world.phys.AABB");
            Object aabb = aabbClass.getConstructor(double.class, double.class, double.class, double.class, double.class, double.class)
                    .newInstance(x - RANGE_XZ, y - RANGE_Y, z - RANGE_XZ, x + RANGE_XZ, y + RANGE_Y, z + RANGE_XZ);

            Class<?> baseEntity = Class.forName(living ? "net.minecraft.world.entity.LivingEntity" : "net.minecraft.world.entity.Entity");
            // An always-true predicate, so the three-argument form filters only by the requested
            // class.
            Predicate<Object> any = e -> true;
            for (Method m : level.getClass().getMethods()) {
                if (!Collection.class.isAssignableFrom(m.getReturnType())) continue;
                Class<?>[] pt = m.getParameterTypes();
                Object result = null;
                try {
                    if (pt.length == 2 && pt[0] == Class.class && pt[1].isInstance(aabb)) {
                        result = m.invoke(level, baseEntity, aabb);
                    } else if (pt.length == 3 && pt[0] == Class.class && pt[1].isInstance(aabb) && pt[2].isInstance(any)) {
                        result = m.invoke(level, baseEntity, aabb, any);
                    }
                } catch (Throwable ignored) {
                }
                if (result instanceof Collection<?>) {
                    for (Object o : (Collection<?>) result) out.add(o);
                    if (!out.isEmpty()) return out;
                }
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Looks for a public two-argument method on the entity whose return type name contains
     * LazyOptional and whose first parameter accepts the capability. It calls that method with the
     * capability and null, then unwraps the result with orElse(null). The result is null when the
     * entity lacks the capability, and the field readers pass that null through.
     */
    private static Object playerVariables(Object player) {
        if (player == null) return null;
        try {
            Class<?> vars = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
            Object capability = vars.getField("PLAYER_VARIABLES_CAPABILITY").get(null);
            for (Method m : player.getClass().getMethods()) {
                Class<?>[] pt = m.getParameterTypes();
                if (pt.length != 2 || !m.getReturnType().getName().contains("LazyOptional")) continue;
                if (capability != null && !pt[0].isInstance(capability)) continue;
                try {
                    Object optional = m.invoke(player, capability, null);
                    if (optional == null) continue;
                    for (Method orElse : optional.getClass().getMethods()) {
                        if (orElse.getName().equals("orElse") && orElse.getParameterCount() == 1) {
                            return orElse.invoke(optional, new Object[]{null});
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static double variableDouble(Object player, String fieldName, double fallback) {
        Double v = fieldNumber(playerVariables(player), fieldName);
        return v == null ? fallback : v;
    }

    /**
     * Only Number values are returned. Strings or booleans become null rather than being parsed.
     */
    private static Double fieldNumber(Object object, String fieldName) {
        Object v = publicField(object, fieldName);
        return v instanceof Number ? ((Number) v).doubleValue() : null;
    }

    /**
     * Tries a public field first, then any declared field up the class chain through fieldAny.
     */
    private static Object publicField(Object object, String fieldName) {
        if (object == null) return null;
        try {
            return object.getClass().getField(fieldName).get(object);
        } catch (Throwable ignored) {
            return fieldAny(object, fieldName);
        }
    }

    private static Object persistentData(Object player) {
        return invokeAny(player, new String[]{"getPersistentData"});
    }

    /**
     * Names are tried in order, and a name is skipped only when contains explicitly reports false.
     * If contains cannot be called, getDouble is still tried. The first numeric result wins.
     */
    private static Double firstTagNumber(Object tag, String... names) {
        if (tag == null) return null;
        for (String name : names) {
            try {
                Object has = invokeAny(tag, new String[]{"contains", "m_128425_"}, name);
                if (has instanceof Boolean && !((Boolean) has)) continue;
                Object n = invokeAny(tag, new String[]{"getDouble", "m_128459_"}, name);
                if (n instanceof Number) return ((Number) n).doubleValue();
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Unlike firstTagNumber, this makes no contains check and uses getDouble's result as it comes.
     */
    private static double tagDouble(Object tag, String name, double fallback) {
        if (tag == null) return fallback;
        Object n = invokeAny(tag, new String[]{"getDouble", "m_128459_"}, name);
        return n instanceof Number ? ((Number) n).doubleValue() : fallback;
    }

    private static String tagString(Object tag, String name) {
        if (tag == null) return null;
        Object s = invokeAny(tag, new String[]{"getString", "m_128461_"}, name);
        return s == null ? null : String.valueOf(s);
    }

    /**
     * Only hit results whose class name ends with EntityHitResult yield an entity. Any other hit
     * result gives null.
     */
    private static Object crosshairEntity(Object minecraft) {
        if (minecraft == null) return null;
        Object hit = fieldAny(minecraft, "f_91077_", "hitResult");
        if (hit == null) return null;
        String cls = hit.getClass().getName();
        if (!cls.endsWith("EntityHitResult")) return null;
        return invokeAny(hit, new String[]{"getEntity", "m_82443_"});
    }

    /**
     * Gets the client instance from the static accessor, trying each of the two names in turn.
     */
    private static Object minecraft() {
        try {
            Class<?> mc = Class.forName("net.minecraft.client.Minecraft");
            for (String name : new String[]{"getInstance", "m_91087_"}) {
                try {
                    Method m = mc.getDeclaredMethod(name);
                    m.setAccessible(true);
                    return m.invoke(null);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Falls back to 640 when the window or its scaled width cannot be read.
     */
    private static int guiWidth() {
        try {
            Object mc = minecraft();
            Object window = invokeAny(mc, new String[]{"getWindow", "m_91268_"});
            Object width = invokeAny(window, new String[]{"getGuiScaledWidth", "m_85445_"});
            if (width instanceof Number) return ((Number) width).intValue();
        } catch (Throwable ignored) {
        }
        return 640;
    }

    /**
     * Picks the first graphics method shaped (font, String, int, int, int, boolean). If no font or no
     * such method is found, nothing is drawn and no error surfaces.
     */
    private static void draw(Object graphics, String text, int x, int y, int color, boolean shadow) {
        try {
            Object font = fieldAny(minecraft(), "f_91062_", "font");
            if (font == null) return;
            for (Method m : graphics.getClass().getMethods()) {
                Class<?>[] pt = m.getParameterTypes();
                if (pt.length != 6) continue;
                // Parameter types must match exactly, so a method taking Integer or Boolean
                // instead of the primitives is not chosen.
                if (!pt[0].isInstance(font) || pt[1] != String.class || pt[2] != int.class || pt[3] != int.class || pt[4] != int.class || pt[5] != boolean.class) continue;
                try {
                    m.invoke(graphics, font, text, x, y, color, shadow);
                    return;
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * If the LivingEntity class cannot be loaded, this falls back to checking whether the class
     * name contains "Living".
     */
    private static boolean isLiving(Object entity) {
        if (entity == null) return false;
        try {
            return Class.forName("net.minecraft.world.entity.LivingEntity").isInstance(entity);
        } catch (Throwable ignored) {
            return entity.getClass().getName().contains("Living");
        }
    }

    /**
     * Walks the superclass chain. Any class whose name ends in ".Player", or whose simple name
     * contains "Player", counts.
     */
    private static boolean isPlayer(Object entity) {
        if (entity == null) return false;
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().endsWith(".Player") || c.getSimpleName().contains("Player")) return true;
        }
        return false;
    }

    /**
     * Only an explicit false counts as dead. A missing method or a non-Boolean result is treated
     * as alive.
     */
    private static boolean isAlive(Object entity) {
        if (entity == null) return false;
        Object alive = invokeAny(entity, new String[]{"isAlive", "m_6084_"});
        return !(alive instanceof Boolean) || (Boolean) alive;
    }

    private static boolean looksJujutsuEntity(Object entity) {
        if (entity == null) return false;
        String n = entity.getClass().getName();
        return n.startsWith("net.mcreator.jujutsucraft.entity.");
    }

    /**
     * If getDisplayName fails, invokeAny receives null and returns null, so the name is null
     * rather than an error.
     */
    private static String displayName(Object entity) {
        Object comp = invokeAny(entity, new String[]{"getDisplayName", "m_5446_"});
        Object s = invokeAny(comp, new String[]{"getString"});
        return s == null ? null : String.valueOf(s);
    }

    /**
     * Returns NaN when the coordinate cannot be read. NaN carries through dist2 and makes every
     * distance comparison false.
     */
    private static double coord(Object entity, String getName, String obfName) {
        Object n = invokeAny(entity, new String[]{getName, obfName});
        return n instanceof Number ? ((Number) n).doubleValue() : Double.NaN;
    }

    private static double dist2(Object entity, double x, double y, double z) {
        double dx = coord(entity, "getX", "m_20185_") - x;
        double dy = coord(entity, "getY", "m_20186_") - y;
        double dz = coord(entity, "getZ", "m_20189_") - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Each name is searched through the whole class chain before the next name is tried. The first
     * field found is returned even if its value is null.
     */
    private static Object fieldAny(Object target, String... names) {
        if (target == null) return null;
        for (String name : names) {
            Class<?> c = target.getClass();
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(target);
                } catch (Throwable ignored) {
                }
                c = c.getSuperclass();
            }
        }
        return null;
    }

    /**
     * First walks the declared methods, including non-public ones, through the superclasses. It
     * then tries the public methods, which also include public interface methods that the walk can
     * miss. Null is returned both on failure and for a method that returns null or void.
     */
    private static Object invokeAny(Object target, String[] names, Object... args) {
        if (target == null) return null;
        for (String name : names) {
            Class<?> c = target.getClass();
            while (c != null) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
                    if (!compatible(m.getParameterTypes(), args)) continue;
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (Throwable ignored) {
                    }
                }
                c = c.getSuperclass();
            }
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
                if (!compatible(m.getParameterTypes(), args)) continue;
                try { return m.invoke(target, args); } catch (Throwable ignored) {}
            }
        }
        return null;
    }

    /**
     * A null argument matches any reference parameter but no primitive one. Primitive parameters
     * are compared through their boxed types, with no widening, so an Integer argument does not
     * match a long parameter.
     */
    private static boolean compatible(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
                continue;
            }
            Class<?> t = types[i].isPrimitive() ? box(types[i]) : types[i];
            if (!t.isInstance(args[i])) return false;
        }
        return true;
    }

    /**
     * Any class that is not one of the eight listed primitives, including void, is returned
     * unchanged.
     */
    private static Class<?> box(Class<?> primitive) {
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == short.class) return Short.class;
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        if (primitive == char.class) return Character.class;
        return primitive;
    }

    /**
     * Values within 0.05 of an integer print without decimals; otherwise one decimal is shown. For
     * example, 99.97 gives "100", 12.34 gives "12.3", and NaN or infinity gives "?".
     */
    private static String fmt(double v) {
        if (!Double.isFinite(v)) return "?";
        if (Math.abs(v - Math.rint(v)) < 0.05D) return Long.toString(Math.round(v));
        return String.format(Locale.ROOT, "%.1f", v);
    }
}
