/*
 * Draws a short client HUD block of three or four lines about one nearby entity, shown only while
 * the viewing player has the SIX_EYES effect and the SHOW_SIX_EYES_HUD config value is not false.
 * render picks the entity through primaryTarget, then reads its cursed energy, technique and
 * threat through cursedEnergyText, techniqueText and attackInfo, and catches anything thrown while
 * drawing. Game, config and other-mod access goes through the reflection helpers at the bottom,
 * which try each given method or field name in order and yield null or a fallback instead of
 * throwing. The class holds no mutable state; each call recomputes everything from the entities.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.belrenex.com.client.i18n.InsightI18nV4;

/**
 * 超視覚の解析HUD。視線先/追跡中の相手の呪力・術式・攻撃危険度を表示する。
 */
public final class SixEyesAnalysisHud {
    /**
     * Half-width of the search box along X and Z, so nearby queries cover 96 blocks across,
     * centred on the player.
     */
    private static final double RANGE_XZ = 48.0D;
    /**
     * Half-height of the search box, giving 48 blocks of vertical coverage; primaryTarget,
     * trackedTarget and the projectile scan in isWorldSlashActive all share this box.
     */
    private static final double RANGE_Y = 24.0D;

    private SixEyesAnalysisHud() {}

    /**
     * Draws nothing when either argument is null, the effect is absent, the HUD is disabled, or no
     * target qualifies.
     */
    public static void render(Object graphics, Object player) {
        if (graphics == null || player == null) return;
        if (!hasSixEyes(player) || !configBoolean("SHOW_SIX_EYES_HUD", true)) return;

        Object target = primaryTarget(player);
        if (target == null) return;

        // Base position is (20, 100) plus the config offsets; for example, SIX_EYES_HUD_X = -5
        // puts the text at x = 15 before scaling.
        int x = 20 + configInt("SIX_EYES_HUD_X", 0);
        int y = 100 + configInt("SIX_EYES_HUD_Y", 0);
        // Scale is clamped to [0.1, 5]; a config value of 8 renders at 5, and 0 or a negative
        // value renders at 0.1.
        double scale = Math.max(0.1D, Math.min(5.0D, configDouble("SIX_EYES_HUD_SCALE", 1.0D)));

        // The pose stack carries the translate and scale; if it cannot be found, the lines are
        // drawn unscaled at the raw x and y.
        Object pose = invokeAny(graphics, new String[]{"pose", "m_280168_"});
        boolean pushed = false;
        try {
            if (pose != null) {
                // Only a push that reported success is popped in finally, which keeps the stack
                // balanced even when a later draw throws.
                pushed = invokeVoidAny(pose, new String[]{"pushPose", "m_85836_"});
                invokeVoidAny(pose, new String[]{"translate", "m_252880_"}, (float) x, (float) y, 0.0F);
                invokeVoidAny(pose, new String[]{"scale", "m_85841_"}, (float) scale, (float) scale, 1.0F);
                // After the translate, the origin already sits at the HUD position, so drawing
                // continues from (0, 0) in scaled space.
                x = 0;
                y = 0;
            }

            String cursed = cursedEnergyText(target);
            if (cursed != null && !cursed.isBlank()) {
                draw(graphics, "§b対象呪力: §f" + cursed, x, y, 0xBFEFFF, true);
            } else {
                draw(graphics, "§8対象呪力: データなし", x, y, 0x8A8A8A, true);
            }
            // Each line advances 11 units, and the scale multiplies this along with the text.
            y += 11;

            String technique = techniqueText(target);
            if (technique != null && !technique.isBlank()) {
                draw(graphics, "§d術式: §f" + technique, x, y, 0xE6D2FF, true);
            } else {
                draw(graphics, "§8術式: 検知不可", x, y, 0x8A8A8A, true);
            }
            y += 11;

            // The risk line is always drawn; the move line below appears only when attackInfo
            // supplied a non-blank name.
            AttackInfo info = attackInfo(target, player);
            draw(graphics, info.riskText, x, y, info.color, true);
            y += 11;

            if (info.moveName != null && !info.moveName.isBlank()) {
                draw(graphics, "§f使用技: " + info.moveName, x, y, info.color, true);
            }
        } catch (Throwable ignored) {
        } finally {
            // Runs on both normal and exceptional exit, but only after a pushPose that reported
            // success.
            if (pushed && pose != null) invokeVoidAny(pose, new String[]{"popPose", "m_85849_"});
        }
    }

    /**
     * Priority goes to the crosshair entity, then the entity named in the player's tracking tags,
     * then the closest qualifying nearby entity. The first two must be living, not the player,
     * alive and accepted by InsightThreatHelper.allowThreat.
     */
    private static Object primaryTarget(Object player) {
        Object crosshair = crosshairEntity(minecraft());
        if (isLiving(crosshair) && crosshair != player && isAlive(crosshair)
                && InsightThreatHelper.allowThreat(crosshair, player)) return crosshair;

        Object tracked = trackedTarget(player);
        if (isLiving(tracked) && tracked != player && isAlive(tracked)
                && InsightThreatHelper.allowThreat(tracked, player)) return tracked;

        List<Object> near = queryNearby(player, true);
        Object best = null;
        double bestDist = Double.POSITIVE_INFINITY;
        double px = coord(player, "getX", "m_20185_");
        double py = coord(player, "getY", "m_20186_");
        double pz = coord(player, "getZ", "m_20189_");
        for (Object o : near) {
            if (!InsightThreatHelper.allowThreat(o, player)) continue;
            if (o == null || o == player || !isAlive(o)) continue;
            // A nearby candidate counts when it carries any of the three listed effects, has a
            // selected attack, or its class is in the jujutsucraft entity package. Others are
            // skipped even if they are closer.
            boolean hot = hasModEffect(o, "DOMAIN_EXPANSION") || hasModEffect(o, "CURSED_TECHNIQUE") || hasModEffect(o, "ATTACKING");
            if (!hot && !InsightThreatHelper.hasSelectedAttack(o) && !looksJujutsuEntity(o)) continue;
            // Squared distance is enough for comparison. A candidate with unreadable coordinates
            // yields NaN, which never compares below bestDist, so it is never chosen.
            double d = dist2(o, px, py, pz);
            if (d < bestDist) {
                bestDist = d;
                best = o;
            }
        }
        return best;
    }

    /**
     * Checks run from most to least severe, so a target showing both a world slash and a domain is
     * labelled by the world slash.
     */
    private static AttackInfo attackInfo(Object target, Object player) {
        if (isWorldSlashActive(target, player)) {
            return new AttackInfo("§4§l攻撃危険度: 極めて高い", "§4§l世界を断つ斬撃", 0xFF3355);
        }
        if (InsightThreatHelper.isDomainSelected(target) || hasModEffect(target, "DOMAIN_EXPANSION")) {
            return new AttackInfo("§5§l攻撃危険度: 極めて高い", "§5§l領域展開", 0xFF55FF);
        }

        // active is true with either of the two effects, a non-zero "skill" tag, or a selected
        // attack reported by InsightThreatHelper.
        boolean active = (hasModEffect(target, "ATTACKING") || hasModEffect(target, "CURSED_TECHNIQUE")
                || (tagDouble(persistentData(target), "skill", 0.0D) != 0.0D))
                | InsightThreatHelper.hasSelectedAttack(target);
        double cost = variableDouble(target, "PlayerSelectCurseTechniqueCost", 0.0D);
        double damage = tagDouble(persistentData(target), "Damage", 0.0D);
        String move = null;
        // Only active targets get a move name. The selected name is used unless it is empty or the
        // literal text "null"; otherwise a generic in-progress label is used.
        if (active) {
            Object selectedName = publicField(playerVariables(target), "PlayerSelectCurseTechniqueName");
            if (selectedName != null) {
                String s = String.valueOf(selectedName).trim();
                if (!s.isEmpty() && !"null".equalsIgnoreCase(s)) move = s;
            }
            if (move == null || move.isBlank()) move = "術式発動中";
        }

        // Example: cost 30 and Damage 14 give score max(30, 42) = 42, so risk is medium. Damage 40
        // alone is high whatever the score. Cost 0 and Damage 0 is medium only if active, and low
        // otherwise.
        double score = Math.max(cost, damage * 3.0D);
        if (score >= 120.0D || damage >= 40.0D) return new AttackInfo("§c§l攻撃危険度: 高", move, 0xFF5555);
        if (score >= 40.0D || damage >= 15.0D || active) return new AttackInfo("§e攻撃危険度: 中", move, 0xFFAA00);
        // The low level drops the move name, so render prints no move line.
        return new AttackInfo("§a攻撃危険度: 低", null, 0x55FF55);
    }

    /**
     * Any one of three independent signals is enough; any exception inside is treated as false.
     */
    private static boolean isWorldSlashActive(Object target, Object player) {
        if (InsightThreatHelper.isWorldSlashSelected(target)) return true;
        try {
            // The tag is rounded first, so a stored value slightly off 105 or 1005 still matches.
            double skill = Math.rint(tagDouble(persistentData(target), "skill", 0.0D));
            if (skill == 105.0D || skill == 1005.0D) return true;

            Object selectedName = publicField(playerVariables(target), "PlayerSelectCurseTechniqueName");
            if (selectedName != null) {
                String s = String.valueOf(selectedName).toLowerCase(Locale.ROOT);
                // The name is lowercased before matching, and a matching name alone is not enough:
                // one of the two listed effects must also be present.
                if (s.contains("世界") || s.contains("world") || s.contains("cut the world")) {
                    if (hasModEffect(target, "CURSED_TECHNIQUE") || hasModEffect(target, "ATTACKING")) return true;
                }
            }

            // Scans all entities in the search box, not only living ones, because projectiles are
            // wanted here.
            List<Object> projectiles = queryNearby(player, false);
            for (Object o : projectiles) {
                if (!InsightThreatHelper.isThreatProjectile(o, target, player)) continue;
                // Only classes whose name ends with ProjectileSlashEntity qualify, and a missing
                // or non-numeric DATA_mode skips the projectile.
                if (o == null || !o.getClass().getName().endsWith("ProjectileSlashEntity")) continue;
                Object mode = syncedDataValue(o, "DATA_mode");
                if (!(mode instanceof Number) || ((Number) mode).intValue() != 1) continue;
                Object owner = invokeAny(o, new String[]{"getOwner", "m_37282_"});
                // An ownerless slash, or one owned by the target, counts at once. One with another
                // owner counts only within 96 blocks of the player.
                if (owner == null || owner == target) return true;
                double px = coord(player, "getX", "m_20185_");
                double py = coord(player, "getY", "m_20186_");
                double pz = coord(player, "getZ", "m_20189_");
                if (dist2(o, px, py, pz) <= 96.0D * 96.0D) return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Prefers the capability's PlayerCursePower pair, then persistent-data tags, and returns "now
     * / max", just "now", or null.
     */
    private static String cursedEnergyText(Object target) {
        try {
            Object vars = playerVariables(target);
            Double now = fieldNumber(vars, "PlayerCursePower");
            Double max = fieldNumber(vars, "PlayerCursePowerMAX");
            // Players always use the capability pair. For other entities it is accepted only when
            // it differs from 10 and 10: a mob reporting now 10 and max 10 falls through to the
            // tag lookup, while now 10 and max 50 prints "10 / 50".
            if (now != null && max != null && (isPlayer(target)
                    || max > 10.0001D || now > 10.0001D || now < 9.9999D)) return fmt(now) + " / " + fmt(max);

            Object nbt = persistentData(target);
            // Tag names are tried in the listed order, and the first present key supplies the
            // value.
            Double nbtNow = firstTagNumber(nbt, "PlayerCursePower", "cursePower", "CursePower", "curse_power", "cursedEnergy", "CursedEnergy");
            Double nbtMax = firstTagNumber(nbt, "PlayerCursePowerMAX", "cursePowerMax", "CursePowerMAX", "curse_power_max", "cursedEnergyMax", "CursedEnergyMax");

            // Without a current value nothing is returned, and render prints its no-data line.
            if (nbtNow == null) return null;
            // A zero or negative max is omitted, leaving only the current value.
            if (nbtMax != null && nbtMax > 0.0D) return fmt(nbtNow) + " / " + fmt(nbtMax);
            return fmt(nbtNow);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Reads both technique ids from the capability and rounds them to int before the name lookup.
     */
    private static String techniqueText(Object target) {
        try {
            Object vars = playerVariables(target);
            Double firstId = fieldNumber(vars, "PlayerCurseTechnique");
            Double secondId = fieldNumber(vars, "PlayerCurseTechnique2");
            String first = firstId == null ? null : techniqueName((int) Math.round(firstId));
            String second = secondId == null ? null : techniqueName((int) Math.round(secondId));
            // Both names are joined only when they differ and the second id is positive; for
            // example, ids 2 and 0 print only the first name.
            if (first != null && second != null && !first.equals(second) && secondId != null && Math.round(secondId) > 0) return first + " / " + second;
            if (first != null && firstId != null && Math.round(firstId) > 0) return first;
        } catch (Throwable ignored) {
        }
        // Reached when the capability is missing, the ids are not positive, or any step threw;
        // class-name matching then decides.
        return techniqueFromClass(target);
    }

    /**
     * Ids missing from the table, such as 16 or 22, pass null to InsightI18nV4.technique.
     */
    private static String techniqueName(int id) {
        String jp = switch (id) {
            case 1 -> "御廚子";
            case 2 -> "無下限呪術";
            case 3 -> "呪言";
            case 4 -> "炎の術式";
            case 5 -> "術式模倣";
            case 6 -> "十種影法術";
            case 7 -> "幻獣琥珀";
            case 8 -> "陀艮の術式";
            case 9 -> "星の怒り";
            case 10 -> "赤血操術";
            case 11 -> "黒鳥操術";
            case 12 -> "呪力放出";
            case 13 -> "十劃呪法";
            case 14 -> "花御の術式";
            case 15 -> "無為転変";
            case 17 -> "超人";
            case 18 -> "呪霊操術";
            case 19 -> "投射呪法";
            case 20 -> "不義遊戯";
            case 21 -> "虎杖悠仁の能力";
            case 24 -> "氷凝呪法";
            case 27 -> "誅伏賜死";
            case 28 -> "術式消滅";
            case 29 -> "私鉄純愛列車";
            case 34 -> "芻霊呪法";
            case 38 -> "空の術式";
            case 39 -> "構築術式";
            case 40 -> "来訪瑞獣";
            case 41 -> "反重力機構";
            case 44 -> "再契象";
            default -> null;
        };
        return InsightI18nV4.technique(jp);
    }

    /**
     * Matches substrings of the lowercased simple class name, and the first match wins, so the
     * order of the tests matters.
     */
    private static String techniqueFromClass(Object target) {
        if (target == null) return InsightI18nV4.technique(null);
        String c = target.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        // Must come before the plain "sukuna" test, which would otherwise match this combined name
        // first.
        if (c.contains("sukunafushiguro")) return InsightI18nV4.technique("御廚子 / 十種影法術");
        if (c.contains("sukuna")) return InsightI18nV4.technique("御廚子");
        if (c.contains("gojosatoru")) return InsightI18nV4.technique("無下限呪術");
        if (c.contains("inumaki")) return InsightI18nV4.technique("呪言");
        if (c.contains("jogo")) return InsightI18nV4.technique("炎の術式");
        // The two equals tests match only those exact lowercased names, not longer names that
        // contain them.
        if (c.contains("okkotsu") || c.equals("rikaentity") || c.equals("rika2entity")) return InsightI18nV4.technique("術式模倣");
        if (c.contains("fushiguromegumi")) return InsightI18nV4.technique("十種影法術");
        if (c.contains("kashimo")) return InsightI18nV4.technique("幻獣琥珀");
        if (c.contains("dagon")) return InsightI18nV4.technique("陀艮の術式");
        if (c.contains("tsukumoyuki")) return InsightI18nV4.technique("星の怒り");
        if (c.contains("choso") || c.contains("kamonoritoshi") || c.contains("esoentity") || c.contains("kechizu")) return InsightI18nV4.technique("赤血操術");
        if (c.contains("meimei")) return InsightI18nV4.technique("黒鳥操術");
        if (c.contains("ishigori") || c.equals("ryuentity")) return InsightI18nV4.technique("呪力放出");
        if (c.contains("nanami")) return InsightI18nV4.technique("十劃呪法");
        if (c.contains("hanami")) return InsightI18nV4.technique("花御の術式");
        if (c.contains("mahito")) return InsightI18nV4.technique("無為転変");
        if (c.contains("takaba")) return InsightI18nV4.technique("超人");
        if (c.contains("getosuguru")) return InsightI18nV4.technique("呪霊操術");
        if (c.contains("kenjaku")) return InsightI18nV4.technique("呪霊操術 / 反重力機構");
        if (c.contains("naoya") || c.contains("naobito")) return InsightI18nV4.technique("投射呪法");
        if (c.contains("todoaoi")) return InsightI18nV4.technique("不義遊戯");
        if (c.contains("itadoriyuji")) return InsightI18nV4.technique("虎杖悠仁の能力");
        if (c.contains("uraume")) return InsightI18nV4.technique("氷凝呪法");
        if (c.contains("higuruma") || c.contains("judgeman")) return InsightI18nV4.technique("誅伏賜死");
        // "angel" is a plain substring test, so any class whose simple name contains it maps to
        // this technique.
        if (c.contains("kurusuhana") || c.contains("angel")) return InsightI18nV4.technique("術式消滅");
        if (c.contains("hakari")) return InsightI18nV4.technique("私鉄純愛列車");
        if (c.contains("nobara") || c.contains("kugisaki")) return InsightI18nV4.technique("芻霊呪法");
        if (c.contains("urotakako")) return InsightI18nV4.technique("空の術式");
        if (c.contains("yorozu")) return InsightI18nV4.technique("構築術式");
        if (c.contains("inotakuma")) return InsightI18nV4.technique("来訪瑞獣");
        if (c.contains("reggiestar")) return InsightI18nV4.technique("再契象");
        if (c.contains("mechamaru")) return InsightI18nV4.technique("傀儡操術");
        // No match passes null, the same as an unknown numeric id.
        return InsightI18nV4.technique(null);
    }

    private static boolean hasSixEyes(Object player) { return hasModEffect(player, "SIX_EYES"); }

    private static boolean configBoolean(String name, boolean fallback) {
        // A non-Boolean or missing value gives the fallback, so with render's true the HUD stays
        // on when the config cannot be read.
        Object v = configValue(name); return v instanceof Boolean ? (Boolean) v : fallback;
    }
    private static int configInt(String name, int fallback) {
        Object v = configValue(name); return v instanceof Number ? ((Number) v).intValue() : fallback;
    }
    private static double configDouble(String name, double fallback) {
        Object v = configValue(name); return v instanceof Number ? ((Number) v).doubleValue() : fallback;
    }
    /**
     * Reads a public static field of the config class and calls the first public zero-argument get
     * on it. A missing class, field or method returns null, and each typed accessor above then
     * uses its fallback.
     */
    private static Object configValue(String name) {
        try {
            Class<?> cfg = Class.forName("net.belrenex.com.config.ModernJujutsuConfig");
            Object value = cfg.getField(name).get(null);
            if (value == null) return null;
            for (Method m : value.getClass().getMethods()) {
                if (m.getName().equals("get") && m.getParameterCount() == 0) return m.invoke(value);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
    /**
     * Searches declared methods up the class chain only, and reports whether a call completed;
     * render relies on this to decide whether to pop the pose. A method that throws is skipped,
     * and the next overload or name is tried.
     */
    private static boolean invokeVoidAny(Object target, String[] names, Object... args) {
        if (target == null) return false;
        for (String n : names) {
            Class<?> c = target.getClass();
            while (c != null) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.getName().equals(n) || m.getParameterCount() != args.length) continue;
                    if (!compatible(m.getParameterTypes(), args)) continue;
                    try { m.setAccessible(true); m.invoke(target, args); return true; } catch (Throwable ignored) {}
                }
                c = c.getSuperclass();
            }
        }
        return false;
    }

    /**
     * fieldName is a public static field of the effects class whose get() yields the effect. A
     * missing field, a null effect or a non-Boolean result all read as false.
     */
    private static boolean hasModEffect(Object entity, String fieldName) {
        if (entity == null) return false;
        try {
            Class<?> effects = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects");
            Object supplier = effects.getField(fieldName).get(null);
            Object effect = invokeAny(supplier, new String[]{"get"});
            if (effect == null) return false;
            Object out = invokeAny(entity, new String[]{"hasEffect", "m_21023_"}, effect);
            return out instanceof Boolean && (Boolean) out;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The accessor is a public static field looked up on the entity's runtime class, and getField
     * also sees inherited public fields. It is then passed to the entity data get.
     */
    private static Object syncedDataValue(Object entity, String accessorField) {
        try {
            Object accessor = entity.getClass().getField(accessorField).get(null);
            Object synced = invokeAny(entity, new String[]{"getEntityData", "m_20088_"});
            if (synced == null || accessor == null) return null;
            return invokeAny(synced, new String[]{"get", "m_135370_"}, accessor);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Uses two persistent string tags on the observer, a UUID and a display name, and returns null
     * only when both are blank.
     */
    private static Object trackedTarget(Object observer) {
        try {
            Object nbt = persistentData(observer);
            String uuid = tagString(nbt, "DataNameOld");
            String name = tagString(nbt, "DataSixEyes1");
            if (uuid == null || uuid.isBlank()) {
                if (name == null || name.isBlank()) return null;
            }
            List<Object> found = queryNearby(observer, true);
            Object best = null;
            double bestDist = Double.POSITIVE_INFINITY;
            double px = coord(observer, "getX", "m_20185_");
            double py = coord(observer, "getY", "m_20186_");
            double pz = coord(observer, "getZ", "m_20189_");
            for (Object e : found) {
                if (e == null || e == observer) continue;
                // A UUID match returns at once, even if a closer name match appeared earlier in
                // the list.
                if (uuid != null && !uuid.isBlank()) {
                    Object id = invokeAny(e, new String[]{"getStringUUID", "m_20149_"});
                    if (id != null && uuid.equals(String.valueOf(id))) return e;
                }
                // Name matches are kept as a fallback and the nearest wins, since several entities
                // can share a display name.
                if (name != null && !name.isBlank() && name.equals(displayName(e))) {
                    double d = dist2(e, px, py, pz);
                    if (d < bestDist) { bestDist = d; best = e; }
                }
            }
            return best;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Always returns a fresh list, which is empty when the level or a usable query method cannot
     * be found.
     */
    private static List<Object> queryNearby(Object player, boolean livingOnly) {
        List<Object> out = new ArrayList<>();
        try {
            Object level = invokeAny(player, new String[]{"level", "m_9236_"});
            // Falls back to a level field when no level accessor method answers.
            if (level == null) level = fieldAny(player, "f_19853_", "level");
            if (level == null) return out;
            double x = coord(player, "getX", "m_20185_");
            double y = coord(player, "getY", "m_20186_");
            double z = coord(player, "getZ", "m_20189_");
            // The box spans x ± 48, y ± 24 and z ± 48 around the player; a player at y 64 covers y
            // 40 to 88.
            Object aabb = Class.forName("net.minecraft.world.phys.AABB")
                    .getConstructor(double.class, double.class, double.class, double.class, double.class, double.class)
                    .newInstance(x - RANGE_XZ, y - RANGE_Y, z - RANGE_XZ, x + RANGE_XZ, y + RANGE_Y, z + RANGE_XZ);
            Class<?> baseClass = Class.forName(livingOnly ? "net.minecraft.world.entity.LivingEntity" : "net.minecraft.world.entity.Entity");
            // Accept-all filter for the three-argument query form, so that form returns the same
            // set as the two-argument one.
            Predicate<Object> all = ignored -> true;
            // 最初に結果を返した getEntitiesOfClass 系メソッドを採用する
            for (Method m : level.getClass().getMethods()) {
                // Only methods returning a Collection and shaped (Class, AABB) or (Class, AABB,
                // Predicate) are tried; every other method is ignored.
                if (!Collection.class.isAssignableFrom(m.getReturnType())) continue;
                Class<?>[] p = m.getParameterTypes();
                Object result = null;
                try {
                    if (p.length == 2 && p[0] == Class.class && p[1].isInstance(aabb)) result = m.invoke(level, baseClass, aabb);
                    else if (p.length == 3 && p[0] == Class.class && p[1].isInstance(aabb) && p[2].isInstance(all)) result = m.invoke(level, baseClass, aabb, all);
                } catch (Throwable ignored) {}
                // An empty result does not stop the scan, so a later matching method may still
                // supply entities; the first non-empty result ends it.
                if (result instanceof Collection<?>) {
                    for (Object e : (Collection<?>) result) out.add(e);
                    if (!out.isEmpty()) break;
                }
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Finds a two-parameter method returning a LazyOptional whose first parameter accepts the
     * capability object, calls it with a null second argument, and unwraps it with orElse(null).
     * Returns null when no capability is attached or the lookup fails.
     */
    private static Object playerVariables(Object player) {
        if (player == null) return null;
        try {
            Class<?> vars = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
            Object cap = vars.getField("PLAYER_VARIABLES_CAPABILITY").get(null);
            for (Method m : player.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 2 || !m.getReturnType().getName().contains("LazyOptional")) continue;
                // With a null capability this check is skipped, and any LazyOptional-returning
                // two-argument method is tried with null.
                if (cap != null && !p[0].isInstance(cap)) continue;
                try {
                    Object opt = m.invoke(player, cap, null);
                    if (opt == null) continue;
                    for (Method om : opt.getClass().getMethods()) {
                        if (om.getName().equals("orElse") && om.getParameterCount() == 1) return om.invoke(opt, (Object) null);
                    }
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Gives the fallback when the capability or the field is missing or not numeric.
     */
    private static double variableDouble(Object player, String field, double fallback) {
        Double d = fieldNumber(playerVariables(player), field); return d == null ? fallback : d;
    }
    private static Double fieldNumber(Object target, String field) {
        Object v = publicField(target, field); return v instanceof Number ? ((Number) v).doubleValue() : null;
    }
    /**
     * Tries a public field, including inherited ones, first, then any declared field of that name
     * up the class chain through fieldAny.
     */
    private static Object publicField(Object target, String field) {
        if (target == null) return null;
        try { return target.getClass().getField(field).get(target); } catch (Throwable ignored) {}
        return fieldAny(target, field);
    }
    private static Object persistentData(Object entity) { return invokeAny(entity, new String[]{"getPersistentData"}); }
    /**
     * Keys are tried in order, and a key is skipped only when contains answers false. If contains
     * cannot be called, the getDouble value is still taken.
     */
    private static Double firstTagNumber(Object nbt, String... names) {
        if (nbt == null) return null;
        for (String n : names) {
            try {
                Object has = invokeAny(nbt, new String[]{"contains", "m_128425_"}, n);
                if (has instanceof Boolean && !((Boolean) has)) continue;
                Object v = invokeAny(nbt, new String[]{"getDouble", "m_128459_"}, n);
                if (v instanceof Number) return ((Number) v).doubleValue();
            } catch (Throwable ignored) {}
        }
        return null;
    }
    /**
     * The fallback is used only when nbt is null or getDouble cannot be called or returns a
     * non-number; for an absent key the result is whatever getDouble gives.
     */
    private static double tagDouble(Object nbt, String key, double fallback) {
        if (nbt == null) return fallback;
        Object v = invokeAny(nbt, new String[]{"getDouble", "m_128459_"}, key);
        return v instanceof Number ? ((Number) v).doubleValue() : fallback;
    }
    private static String tagString(Object nbt, String key) {
        if (nbt == null) return null;
        Object v = invokeAny(nbt, new String[]{"getString", "m_128461_"}, key);
        return v == null ? null : String.valueOf(v);
    }
    /**
     * Reads the client's current hit-result field and returns its entity only when the result's
     * class name ends with EntityHitResult.
     */
    private static Object crosshairEntity(Object mc) {
        if (mc == null) return null;
        Object hit = fieldAny(mc, "f_91077_", "hitResult");
        if (hit == null || !hit.getClass().getName().endsWith("EntityHitResult")) return null;
        return invokeAny(hit, new String[]{"getEntity", "m_82443_"});
    }
    /**
     * Tries each name for the static client accessor, and returns null if neither works.
     */
    private static Object minecraft() {
        try {
            Class<?> c = Class.forName("net.minecraft.client.Minecraft");
            for (String n : new String[]{"getInstance", "m_91087_"}) {
                try { Method m = c.getDeclaredMethod(n); m.setAccessible(true); return m.invoke(null); } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
        return null;
    }
    /**
     * Returns 640 whenever the window or its scaled width cannot be read.
     */
    private static int guiWidth() {
        try { Object v = invokeAny(invokeAny(minecraft(), new String[]{"getWindow", "m_91268_"}), new String[]{"getGuiScaledWidth", "m_85445_"}); return v instanceof Number ? ((Number) v).intValue() : 640; } catch (Throwable ignored) { return 640; }
    }
    /**
     * Takes the font from the client and calls the first graphics method accepting (font, String,
     * int, int, int, boolean). If the font is missing or no call succeeds, nothing is drawn and no
     * error surfaces.
     */
    private static void draw(Object graphics, String text, int x, int y, int color, boolean shadow) {
        try {
            Object font = fieldAny(minecraft(), "f_91062_", "font"); if (font == null) return;
            for (Method m : graphics.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 6 && p[0].isInstance(font) && p[1] == String.class && p[2] == int.class && p[3] == int.class && p[4] == int.class && p[5] == boolean.class) {
                    try { m.invoke(graphics, font, text, x, y, color, shadow); return; } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}
    }
    /**
     * If LivingEntity cannot be loaded, a class name containing "Living" is used as the test
     * instead.
     */
    private static boolean isLiving(Object entity) { if (entity == null) return false; try { return Class.forName("net.minecraft.world.entity.LivingEntity").isInstance(entity); } catch (Throwable ignored) { return entity.getClass().getName().contains("Living"); } }
    /**
     * Walks the superclass chain, so subclasses of a Player class match, and so does any class
     * whose simple name contains "Player".
     */
    private static boolean isPlayer(Object entity) { if (entity == null) return false; Class<?> c = entity.getClass(); while (c != null) { if (c.getName().endsWith(".Player") || c.getSimpleName().contains("Player")) return true; c = c.getSuperclass(); } return false; }
    /**
     * When isAlive cannot be called, the entity is treated as alive.
     */
    private static boolean isAlive(Object entity) { if (entity == null) return false; Object out = invokeAny(entity, new String[]{"isAlive", "m_6084_"}); return !(out instanceof Boolean) || (Boolean) out; }
    private static boolean looksJujutsuEntity(Object e) { return e != null && e.getClass().getName().startsWith("net.mcreator.jujutsucraft.entity."); }
    /**
     * Null when either the display-name call or its getString fails.
     */
    private static String displayName(Object e) { Object n = invokeAny(invokeAny(e, new String[]{"getDisplayName", "m_5446_"}), new String[]{"getString"}); return n == null ? null : String.valueOf(n); }
    /**
     * NaN when the getter is unavailable; the NaN carries through dist2 into the distance
     * comparisons.
     */
    private static double coord(Object e, String getter, String srg) { Object v = invokeAny(e, new String[]{getter, srg}); return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN; }
    private static double dist2(Object e, double x, double y, double z) { double dx = coord(e, "getX", "m_20185_") - x; double dy = coord(e, "getY", "m_20186_") - y; double dz = coord(e, "getZ", "m_20189_") - z; return dx * dx + dy * dy + dz * dz; }
    /**
     * For each name in order, walks up from the runtime class and makes the first declared field
     * found accessible.
     */
    private static Object fieldAny(Object target, String... names) {
        if (target == null) return null;
        for (String n : names) {
            Class<?> c = target.getClass();
            while (c != null) { try { Field f = c.getDeclaredField(n); f.setAccessible(true); return f.get(target); } catch (Throwable ignored) {} c = c.getSuperclass(); }
        }
        return null;
    }
    /**
     * For each name, tries declared methods up the class chain, then public methods, which include
     * interface default methods; the first call that completes wins. Null is returned both for a
     * void or null result and for total failure, so callers cannot tell these apart.
     */
    private static Object invokeAny(Object target, String[] names, Object... args) {
        if (target == null) return null;
        for (String n : names) {
            Class<?> c = target.getClass();
            while (c != null) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.getName().equals(n) || m.getParameterCount() != args.length || !compatible(m.getParameterTypes(), args)) continue;
                    try { m.setAccessible(true); return m.invoke(target, args); } catch (Throwable ignored) {}
                }
                c = c.getSuperclass();
            }
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(n) || m.getParameterCount() != args.length || !compatible(m.getParameterTypes(), args)) continue;
                try { return m.invoke(target, args); } catch (Throwable ignored) {}
            }
        }
        return null;
    }
    /**
     * Null matches any reference parameter but no primitive one. Primitive parameters are checked
     * against their boxed type, so a Float argument matches a float parameter, as render's
     * translate and scale calls need.
     */
    private static boolean compatible(Class<?>[] pt, Object[] args) {
        if (pt.length != args.length) return false;
        for (int i = 0; i < pt.length; i++) {
            if (args[i] == null) { if (pt[i].isPrimitive()) return false; }
            else {
                Class<?> p = pt[i].isPrimitive() ? box(pt[i]) : pt[i];
                if (!p.isInstance(args[i])) return false;
            }
        }
        return true;
    }
    private static Class<?> box(Class<?> t) { if (t == boolean.class) return Boolean.class; if (t == int.class) return Integer.class; if (t == double.class) return Double.class; if (t == float.class) return Float.class; if (t == long.class) return Long.class; if (t == short.class) return Short.class; if (t == byte.class) return Byte.class; if (t == char.class) return Character.class; return t; }
    /**
     * Values within 0.05 of an integer print as that integer, and others print with one decimal in
     * the ROOT locale: 99.97 gives "100", 12.34 gives "12.3", and NaN gives "?".
     */
    private static String fmt(double v) { if (!Double.isFinite(v)) return "?"; if (Math.abs(v - Math.rint(v)) < 0.05D) return Long.toString(Math.round(v)); return String.format(Locale.ROOT, "%.1f", v); }

    /**
     * moveName may be null; color is used by render for both the risk line and the move line.
     */
    private record AttackInfo(String riskText, String moveName, int color) {}
}
