/*
 * Translates fixed Japanese and English HUD, warning and config-screen strings into text looked up
 * by translation key. localize first tries a whole-string match through exact. It then tries each
 * anchored pattern in a fixed order and rebuilds the line from the captured parts; anything
 * unmatched comes back unchanged. Every lookup goes through tr. tr asks the game's I18n class,
 * found once by reflection in findI18nMethod and cached in two volatile fields. It falls back to
 * the English templates in FALLBACK when that class is absent, the call fails or the result is the
 * key itself.
 */
package net.belrenex.com.client.i18n;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HudTranslations {
    /**
     * English templates keyed by translation key, written only in the static initializer below.
     * Each %s slot takes a value captured by localize, and a key absent here makes tr return the
     * key itself.
     */
    private static final Map<String, String> FALLBACK = new HashMap<>();
    /**
     * Cached reflective handle to the game's translation method; it stays null if the class or a
     * method with the matching signature is not found.
     */
    private static volatile Method i18nMethod;
    /**
     * Set once the search has run, whether or not it succeeded, so a failed lookup is never
     * retried.
     */
    private static volatile boolean i18nSearched;

    /**
     * Each pattern is anchored and tried with matches(), so only a whole line in exactly this
     * shape is rewritten; there is one capture group per %s in the template it feeds.
     */
    private static final Pattern FAME = Pattern.compile("^名声: (.+)$");
    private static final Pattern RANK = Pattern.compile("^階級: (.+)$");
    /**
     * The three groups feed the three %s of ji.hud.next_rank in order. For example, '次: X あと120名声
     * (必要500)' yields 'X', '120' and '500', which the fallback turns into 'Next: X  120 fame
     * remaining (Required 500)'.
     */
    private static final Pattern NEXT = Pattern.compile(
            "^次: (.+) あと(.+)名声 \\(必要(.+)\\)$");
    /**
     * The color code is part of the literal prefix, so only the colored form matches; the template
     * writes the same code back before the value.
     */
    private static final Pattern MAX_CE = Pattern.compile("^最大呪力まで: §b(.+)$");
    private static final Pattern DOMAIN_AMP = Pattern.compile("^領域展延: (.+)$");
    private static final Pattern SIMPLE_DOMAIN = Pattern.compile("^簡易領域: (.+)$");
    private static final Pattern DOMAIN = Pattern.compile("^領域: §dあと (.+)$");
    private static final Pattern TECH_USE = Pattern.compile("^術式使用: (.+)$");
    private static final Pattern RCT_FATIGUE = Pattern.compile("^反転術式の疲労: §aあと (.+)$");
    private static final Pattern TARGET_CE = Pattern.compile("^対象呪力: (.+)$");
    private static final Pattern TECHNIQUE = Pattern.compile("^術式: (.+)$");
    private static final Pattern BURNOUT =
            Pattern.compile("^§6術式焼き切れ: あと (.+)$");
    private static final Pattern MELEE = Pattern.compile("^体術  (.+)$");
    /**
     * Matches a bare number with an optional fraction, e.g. '2.5秒' becomes '2.5 sec'. Forms such
     * as '.5秒' or '2.秒' do not match and stay unchanged.
     */
    private static final Pattern SECONDS = Pattern.compile("^([0-9]+(?:\\.[0-9]+)?)秒$");
    /**
     * Group 1 is an optional color code right after the prefix, group 2 the lazily matched value
     * and group 3 the optional charge text. The lazy group lets the trailing charge part be split
     * off instead of swallowed. CASE_INSENSITIVE lets upper-case code letters such as §A match the
     * code class too.
     */
    private static final Pattern BLACK_FLASH = Pattern.compile(
            "^§6黒閃確率: (§[0-9a-fk-or])?(.+?)(?: §e\\(チャージ (.+)\\))?$", Pattern.CASE_INSENSITIVE);
    /**
     * These lines are already English; they are matched so the label can still be swapped for the
     * translated template while the value after §f is kept.
     */
    private static final Pattern SIX_TARGET = Pattern.compile("^§7Target: §f(.+)$");
    private static final Pattern SIX_HEALTH = Pattern.compile("^§cHealth: §f(.+)$");
    private static final Pattern SIX_ARMOR = Pattern.compile("^§9Armor: §f(.+)$");

    static {
        // Keys here must line up with the keys passed to tr. Templates without %s come back
        // unchanged from String.format when called with no arguments.
        FALLBACK.put("ji.state.enabled", "§aEnabled");
        FALLBACK.put("ji.state.disabled", "§8Disabled");
        FALLBACK.put("ji.state.unavailable", "§cUnavailable");
        FALLBACK.put("ji.state.available", "§aAvailable");
        FALLBACK.put("ji.hud.fame", "Fame: %s");
        FALLBACK.put("ji.hud.rank", "Grade: %s");
        FALLBACK.put("ji.hud.next_rank", "Next: %s  %s fame remaining (Required %s)");
        FALLBACK.put("ji.hud.max_ce", "Full Cursed Energy In: §b%s");
        FALLBACK.put("ji.hud.domain_amp", "Domain Amplification: %s");
        FALLBACK.put("ji.hud.simple_domain", "Simple Domain: %s");
        FALLBACK.put("ji.hud.domain", "Domain: §d%s remaining");
        FALLBACK.put("ji.hud.technique_use", "Technique Use: %s");
        FALLBACK.put("ji.hud.rct_fatigue", "RCT Fatigue: §a%s remaining");
        FALLBACK.put("ji.hud.target_ce", "Target Cursed Energy: %s");
        FALLBACK.put("ji.hud.technique", "Technique: %s");
        FALLBACK.put("ji.hud.burnout", "§6Technique Burnout: %s remaining");
        FALLBACK.put("ji.hud.melee", "Melee  %s");
        FALLBACK.put("ji.hud.seconds", "%s sec");
        FALLBACK.put("ji.hud.black_flash", "§6Black Flash Chance: %s%s");
        FALLBACK.put("ji.hud.charge", " §e(Charge %s)");
        FALLBACK.put("ji.hud.dust", "§cDUST");
        FALLBACK.put("ji.hud.power", "§cPOWER");
        FALLBACK.put("ji.hud.star_rage", "§eStar Rage");
        FALLBACK.put("ji.warning.massive", "§5§lMassive cursed-energy surge \u2014 DANGER");
        FALLBACK.put("ji.warning.strong", "§c§lStrong cursed-energy surge \u2014 Incoming");
        FALLBACK.put("ji.warning.caution", "§6Cursed-energy surge \u2014 Caution");
        FALLBACK.put("ji.warning.incoming", "§eCursed-energy surge \u2014 Something is coming");
        FALLBACK.put("ji.rank.special", "Special Grade");
        FALLBACK.put("ji.rank.grade1", "Grade 1");
        FALLBACK.put("ji.rank.semi1", "Semi-Grade 1");
        FALLBACK.put("ji.rank.grade2", "Grade 2");
        FALLBACK.put("ji.rank.semi2", "Semi-Grade 2");
        FALLBACK.put("ji.rank.grade3", "Grade 3");
        FALLBACK.put("ji.rank.grade4", "Grade 4");
        FALLBACK.put("ji.rank.ungraded", "Ungraded");
        FALLBACK.put("ji.tech.shrine", "Shrine");
        FALLBACK.put("ji.tech.limitless", "Limitless");
        FALLBACK.put("ji.tech.cursed_speech", "Cursed Speech");
        FALLBACK.put("ji.tech.flame", "Flame Technique");
        FALLBACK.put("ji.tech.copy", "Copy");
        FALLBACK.put("ji.tech.ten_shadows", "Ten Shadows Technique");
        FALLBACK.put("ji.tech.amber", "Mythical Beast Amber");
        FALLBACK.put("ji.tech.dagon", "Dagon's Technique");
        FALLBACK.put("ji.tech.blood", "Blood Manipulation");
        FALLBACK.put("ji.tech.black_bird", "Black Bird Manipulation");
        FALLBACK.put("ji.tech.ce_release", "Cursed Energy Discharge");
        FALLBACK.put("ji.tech.ratio", "Ratio Technique");
        FALLBACK.put("ji.tech.hanami", "Hanami's Technique");
        FALLBACK.put("ji.tech.idle_transfiguration", "Idle Transfiguration");
        FALLBACK.put("ji.tech.comedian", "Comedian");
        FALLBACK.put("ji.tech.csm", "Cursed Spirit Manipulation");
        FALLBACK.put("ji.tech.projection", "Projection Sorcery");
        FALLBACK.put("ji.tech.boogie", "Boogie Woogie");
        FALLBACK.put("ji.tech.yuji", "Yuji Itadori's Ability");
        FALLBACK.put("ji.tech.ice", "Ice Formation");
        FALLBACK.put("ji.tech.sentencing", "Deadly Sentencing");
        FALLBACK.put("ji.tech.extinguishment", "Technique Extinguishment");
        FALLBACK.put("ji.tech.train", "Private Pure Love Train");
        FALLBACK.put("ji.tech.straw_doll", "Straw Doll Technique");
        FALLBACK.put("ji.tech.sky", "Sky Manipulation");
        FALLBACK.put("ji.tech.construction", "Construction");
        FALLBACK.put("ji.tech.auspicious", "Auspicious Beast Summon");
        FALLBACK.put("ji.tech.antigravity", "Antigravity System");
        FALLBACK.put("ji.tech.recontract", "Re-Contract");
        FALLBACK.put("ji.tech.detected", "Detected");
        FALLBACK.put("ji.six.title", "§b§l✦ Six Eyes Analysis ✦");
        FALLBACK.put("ji.six.target", "§7Target: §f%s");
        FALLBACK.put("ji.six.health", "§cHealth: §f%s");
        FALLBACK.put("ji.six.armor", "§9Armor: §f%s");
        FALLBACK.put("ji.six.equipment", "§7Equipment:");
        FALLBACK.put("ji.six.armor_na", "§9Armor: §7N/A");
        FALLBACK.put("ji.six.no_target", "§8No valid target");
        FALLBACK.put("ji.gui.config_title", "Jujutsu Insight HUD Config");
        FALLBACK.put("ji.gui.modern_hud", "Modern HUD");
        FALLBACK.put("ji.gui.combat_hud", "Combat HUD");
        FALLBACK.put("ji.gui.abilities_hud", "Abilities HUD");
        FALLBACK.put("ji.gui.movement_hud", "Movement HUD");
        FALLBACK.put("ji.gui.technique", "Technique");
        FALLBACK.put("ji.gui.defensive_hud", "Defensive HUD");
        FALLBACK.put("ji.gui.simple_domain", "Simple Domain");
        FALLBACK.put("ji.gui.temp_status", "Temp Status");
        FALLBACK.put("ji.gui.rct", "RCT");
        FALLBACK.put("ji.gui.six_eyes", "Six Eyes");
        FALLBACK.put("ji.gui.domain_amp", "Domain Amp");
        FALLBACK.put("ji.gui.six_hologram", "Six Eyes Hologram");
        FALLBACK.put("ji.gui.domain_anim", "Domain Animation");
        FALLBACK.put("ji.gui.scroll_cycle", "Scroll Cycle");
        FALLBACK.put("ji.gui.scroll_modifier", "Scroll Modifier");
        FALLBACK.put("ji.gui.edit_layout", "Edit Layout");
        FALLBACK.put("ji.gui.save_close", "Save & Close");
        FALLBACK.put("ji.gui.on", "ON");
        FALLBACK.put("ji.gui.off", "OFF");
        FALLBACK.put("ji.gui.none", "NONE");
        FALLBACK.put("ji.gui.layout_editor", "Layout Editor");
        FALLBACK.put("ji.gui.combat", "Combat");
        FALLBACK.put("ji.gui.movement", "Movement");
        FALLBACK.put("ji.gui.defensive", "Defensive");
        FALLBACK.put("ji.gui.abilities", "Abilities");
        FALLBACK.put("ji.gui.status", "Status");
        FALLBACK.put("ji.gui.save_exit", "Save & Exit");
        FALLBACK.put("ji.gui.reset_all", "Reset All");
        FALLBACK.put("ji.gui.drag_help", "Drag boxes to move | Scroll to scale");
    }

    /**
     * Private constructor keeps the class from being instantiated; every member is static.
     */
    private HudTranslations() {

    }

    /**
     * Returns the input itself for null, empty or unrecognized text, so callers can pass any line
     * through without checking first.
     */
    public static String localize(String source) {
        if (source == null || source.isEmpty()) {
            return source;
        }
        // Exact matches are checked first; a whole-string hit never reaches the patterns.
        String exact = exact(source);
        if (exact != null) {
            return exact;
        }
        Matcher matcher;
        // Patterns are tried in this order and the first match wins. Captured text is inserted
        // into the template as-is, so a grade name captured after the rank prefix stays in its
        // source form.
        if ((matcher = FAME.matcher(source)).matches()) {
            return tr("ji.hud.fame", matcher.group(1));
        }
        if ((matcher = RANK.matcher(source)).matches()) {
            return tr("ji.hud.rank", matcher.group(1));
        }
        if ((matcher = NEXT.matcher(source)).matches()) {
            return tr("ji.hud.next_rank", matcher.group(1), matcher.group(2), matcher.group(3));
        }
        if ((matcher = MAX_CE.matcher(source)).matches()) {
            return tr("ji.hud.max_ce", matcher.group(1));
        }
        if ((matcher = DOMAIN_AMP.matcher(source)).matches()) {
            return tr("ji.hud.domain_amp", matcher.group(1));
        }
        if ((matcher = SIMPLE_DOMAIN.matcher(source)).matches()) {
            return tr("ji.hud.simple_domain", matcher.group(1));
        }
        if ((matcher = DOMAIN.matcher(source)).matches()) {
            return tr("ji.hud.domain", matcher.group(1));
        }
        if ((matcher = TECH_USE.matcher(source)).matches()) {
            return tr("ji.hud.technique_use", matcher.group(1));
        }
        if ((matcher = RCT_FATIGUE.matcher(source)).matches()) {
            return tr("ji.hud.rct_fatigue", matcher.group(1));
        }
        if ((matcher = TARGET_CE.matcher(source)).matches()) {
            return tr("ji.hud.target_ce", matcher.group(1));
        }
        if ((matcher = TECHNIQUE.matcher(source)).matches()) {
            return tr("ji.hud.technique", matcher.group(1));
        }
        if ((matcher = BURNOUT.matcher(source)).matches()) {
            return tr("ji.hud.burnout", matcher.group(1));
        }
        if ((matcher = MELEE.matcher(source)).matches()) {
            return tr("ji.hud.melee", matcher.group(1));
        }
        if ((matcher = SECONDS.matcher(source)).matches()) {
            return tr("ji.hud.seconds", matcher.group(1));
        }
        if ((matcher = BLACK_FLASH.matcher(source)).matches()) {
            // A missing color code becomes an empty string rather than the text null. For example,
            // '§6黒閃確率: §a12% §e(チャージ 3)' gives percent '§a12%' and charge ' §e(Charge 3)', which
            // the fallback templates join into '§6Black Flash Chance: §a12% §e(Charge 3)'.
            String percent = (matcher.group(1) == null ? "" : matcher.group(1)) + matcher.group(2);
            // Without a charge part the second %s receives an empty string, so the line ends right
            // after the percentage.
            String charge = matcher.group(3) == null ? "" : tr("ji.hud.charge", matcher.group(3));
            return tr("ji.hud.black_flash", percent, charge);
        }
        if ((matcher = SIX_TARGET.matcher(source)).matches()) {
            return tr("ji.six.target", matcher.group(1));
        }
        if ((matcher = SIX_HEALTH.matcher(source)).matches()) {
            return tr("ji.six.health", matcher.group(1));
        }
        if ((matcher = SIX_ARMOR.matcher(source)).matches()) {
            return tr("ji.six.armor", matcher.group(1));
        }
        // No rule matched; the original text, formatting codes included, is returned.
        return source;
    }

    /**
     * Whole-string lookup for fixed labels; it returns null when nothing matches, which localize
     * treats as a signal to try the patterns. The case text and the fallback template need not
     * agree, e.g. 'Domain Anim' resolves to 'Domain Animation'.
     */
    private static String exact(String source) {
        // Matching is exact, so case and formatting codes count: '星の怒り' with and without its §e
        // prefix are separate cases.
        switch (source) {
            case "§a有効":
                return tr("ji.state.enabled");
            case "§8無効":
                return tr("ji.state.disabled");
            case "§c不可":
                return tr("ji.state.unavailable");
            case "§a可能":
                return tr("ji.state.available");
            case "§cDUST":
                return tr("ji.hud.dust");
            case "§cPOWER":
                return tr("ji.hud.power");
            case "§e星の怒り":
                return tr("ji.hud.star_rage");
            case "星の怒り":
                // The unformatted source gets the translated text with every §-code stripped, so
                // the output stays unformatted like the input.
                return stripFormatting(tr("ji.hud.star_rage"));
            case "§5§l莫大な呪力の起こり\u2015\u2015危険":
                return tr("ji.warning.massive");
            case "§c§l強い呪力の起こり\u2015\u2015何か来る":
                return tr("ji.warning.strong");
            case "§6呪力の起こり\u2015\u2015警戒":
                return tr("ji.warning.caution");
            case "§e呪力の起こり\u2015\u2015何か来る":
                return tr("ji.warning.incoming");
            case "特級":
                return tr("ji.rank.special");
            case "1級":
                return tr("ji.rank.grade1");
            case "準1級":
                return tr("ji.rank.semi1");
            case "2級":
                return tr("ji.rank.grade2");
            case "準2級":
                return tr("ji.rank.semi2");
            case "3級":
                return tr("ji.rank.grade3");
            case "4級":
                return tr("ji.rank.grade4");
            case "等級なし":
                return tr("ji.rank.ungraded");
            case "御廚子":
                return tr("ji.tech.shrine");
            case "無下限呪術":
                return tr("ji.tech.limitless");
            case "呪言":
                return tr("ji.tech.cursed_speech");
            case "炎の術式":
                return tr("ji.tech.flame");
            case "術式模倣":
                return tr("ji.tech.copy");
            case "十種影法術":
                return tr("ji.tech.ten_shadows");
            case "幻獣琥珀":
                return tr("ji.tech.amber");
            case "陀艮の術式":
                return tr("ji.tech.dagon");
            case "赤血操術":
                return tr("ji.tech.blood");
            case "黒鳥操術":
                return tr("ji.tech.black_bird");
            case "呪力放出":
                return tr("ji.tech.ce_release");
            case "十劃呪法":
                return tr("ji.tech.ratio");
            case "花御の術式":
                return tr("ji.tech.hanami");
            case "無為転変":
                return tr("ji.tech.idle_transfiguration");
            case "超人":
                return tr("ji.tech.comedian");
            case "呪霊操術":
                return tr("ji.tech.csm");
            case "投射呪法":
                return tr("ji.tech.projection");
            case "不義遊戯":
                return tr("ji.tech.boogie");
            case "虎杖悠仁の能力":
                return tr("ji.tech.yuji");
            case "氷凝呪法":
                return tr("ji.tech.ice");
            case "誅伏賜死":
                return tr("ji.tech.sentencing");
            case "術式消滅":
                return tr("ji.tech.extinguishment");
            case "私鉄純愛列車":
                return tr("ji.tech.train");
            case "芻霊呪法":
                return tr("ji.tech.straw_doll");
            case "空の術式":
                return tr("ji.tech.sky");
            case "構築術式":
                return tr("ji.tech.construction");
            case "来訪瑞獣":
                return tr("ji.tech.auspicious");
            case "反重力機構":
                return tr("ji.tech.antigravity");
            case "再契象":
                return tr("ji.tech.recontract");
            case "検知済み":
                return tr("ji.tech.detected");
            // Value-less English labels are routed through their keys too, so the game's
            // translation replaces them when one exists.
            case "§b§l✦ Six Eyes Analysis ✦":
                return tr("ji.six.title");
            case "§7Equipment:":
                return tr("ji.six.equipment");
            case "§9Armor: §7N/A":
                return tr("ji.six.armor_na");
            case "§8No valid target":
                return tr("ji.six.no_target");
            case "Modern Jujutsu HUD Config":
                return tr("ji.gui.config_title");
            case "Modern HUD":
                return tr("ji.gui.modern_hud");
            case "Combat HUD":
                return tr("ji.gui.combat_hud");
            case "Abilities HUD":
                return tr("ji.gui.abilities_hud");
            case "Movement HUD":
                return tr("ji.gui.movement_hud");
            case "Technique":
                return tr("ji.gui.technique");
            case "Defensive HUD":
                return tr("ji.gui.defensive_hud");
            case "Simple Domain":
                return tr("ji.gui.simple_domain");
            case "Temp Status":
                return tr("ji.gui.temp_status");
            case "RCT":
                return tr("ji.gui.rct");
            case "Six Eyes":
                return tr("ji.gui.six_eyes");
            case "Domain Amp":
                return tr("ji.gui.domain_amp");
            case "Six Eyes Hologram":
                return tr("ji.gui.six_hologram");
            case "Domain Anim":
                return tr("ji.gui.domain_anim");
            case "Scroll Cycle":
                return tr("ji.gui.scroll_cycle");
            case "Scroll Modifier":
                return tr("ji.gui.scroll_modifier");
            case "Edit Layout":
                return tr("ji.gui.edit_layout");
            case "Save & Close":
                return tr("ji.gui.save_close");
            case "ON":
                return tr("ji.gui.on");
            case "OFF":
                return tr("ji.gui.off");
            case "NONE":
                return tr("ji.gui.none");
            case "Layout Editor":
                return tr("ji.gui.layout_editor");
            case "Combat":
                return tr("ji.gui.combat");
            case "Movement":
                return tr("ji.gui.movement");
            case "Defensive":
                return tr("ji.gui.defensive");
            case "Abilities":
                return tr("ji.gui.abilities");
            case "Status":
                return tr("ji.gui.status");
            case "Save & Exit":
                return tr("ji.gui.save_exit");
            case "Reset All":
                return tr("ji.gui.reset_all");
            case "Drag Boxes to Move | Scroll to Scale":
                return tr("ji.gui.drag_help");
            default:
                return null;
        }
    }

    // Prefers the game's translation; falls back to the built-in English table when the key is untranslated.
    private static String tr(String key, Object... args) {
        // The reflective lookup happens lazily on first use and is cached after that.
        Method method = findI18nMethod();
        if (method != null) {
            try {
                // key and the args array are passed to invoke as two separate arguments, matching
                // the (String, Object[]) signature, so the array arrives whole as the second
                // parameter.
                Object result = method.invoke(null, key, args);
                // A result equal to the key is treated as untranslated, and so is a non-String
                // result; both fall through to the built-in table.
                if (result instanceof String && !((String) result).equals(key)) {
                    return (String) result;
                }
            } catch (Throwable ignored) {

            }
        }
        // Any failure of the reflective call, including an access error, has been swallowed above
        // and is handled like a missing translation.
        String fallback = FALLBACK.get(key);
        if (fallback == null) {
            // Unknown key: the key string itself is returned, so a missing entry shows up as its
            // key.
            return key;
        }
        try {
            // For example, ji.hud.fame with the argument '1200' gives 'Fame: 1200'. Extra
            // arguments beyond the %s slots are ignored.
            return String.format(fallback, args);
        } catch (Throwable ignored) {
            // A template with more %s slots than arguments throws in String.format, so the raw
            // template is shown instead.
            return fallback;
        }
    }

    // Looks up I18n's static (String, Object[]) -> String method by signature, once.
    private static Method findI18nMethod() {
        // Fast path without the lock once the search has run.
        if (i18nSearched) {
            return i18nMethod;
        }
        // The lock lets only one thread perform the reflective search. The second check covers a
        // thread that waited here while another finished the search.
        synchronized (HudTranslations.class) {
            if (i18nSearched) {
                return i18nMethod;
            }
            // The search is marked done before it runs, so an exception anywhere below still
            // leaves it finished, and every later call returns null.
            i18nSearched = true;
            try {
                Class<?> cls = Class.forName("net.minecraft.client.resources.language.I18n");
                // Methods are chosen by signature, not by name. The first static String method
                // taking (String, Object[]) in getDeclaredMethods order is used, and the JDK does
                // not specify that order.
                for (Method m : cls.getDeclaredMethods()) {
                    Class<?>[] p = m.getParameterTypes();
                    if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == String.class
                            && p.length == 2 && p[0] == String.class && p[1] == Object[].class) {
                        try {
                            // If access cannot be granted, the method is still cached; a later
                            // invoke failure is caught in tr.
                            m.setAccessible(true);
                        } catch (Throwable ignored) {

                        }
                        i18nMethod = m;
                        return m;
                    }
                }
            } catch (Throwable ignored) {

            }
            // Reached when the class loads but has no matching method, or when loading or scanning
            // threw.
            return null;
        }
    }

    /**
     * Removes each § together with the character after it, e.g. '§eStar Rage' becomes 'Star Rage'.
     * A § at the very end has no following character and is kept.
     */
    private static String stripFormatting(String source) {
        StringBuilder out = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (c == '§' && i + 1 < source.length()) {
                // Advancing i here, plus the loop's own increment, drops both the § and its code
                // character.
                i++;
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }
}
