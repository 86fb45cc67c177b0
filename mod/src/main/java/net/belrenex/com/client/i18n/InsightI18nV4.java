/*
 * Translates layout screen text and Japanese technique names through the game's I18n class, which
 * it reaches by reflection. It falls back to the given text when there is no lookup method, no
 * entry, or an error. The TECH table maps technique display names to translation keys.
 */
package net.belrenex.com.client.i18n;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class InsightI18nV4 {
    /**
     * Filled once in the static block below and only read afterwards.
     */
    private static final Map<String, String> TECH = new HashMap<>();
    static {
        TECH.put("御廚子", "ji.tech.shrine"); TECH.put("無下限呪術", "ji.tech.limitless"); TECH.put("呪言", "ji.tech.cursed_speech");
        TECH.put("炎の術式", "ji.tech.flame"); TECH.put("術式模倣", "ji.tech.copy"); TECH.put("十種影法術", "ji.tech.ten_shadows");
        TECH.put("幻獣琥珀", "ji.tech.amber"); TECH.put("陀艮の術式", "ji.tech.dagon"); TECH.put("赤血操術", "ji.tech.blood");
        TECH.put("黒鳥操術", "ji.tech.black_bird"); TECH.put("呪力放出", "ji.tech.ce_release"); TECH.put("十劃呪法", "ji.tech.ratio");
        TECH.put("花御の術式", "ji.tech.hanami"); TECH.put("無為転変", "ji.tech.idle_transfiguration"); TECH.put("超人", "ji.tech.comedian");
        TECH.put("呪霊操術", "ji.tech.csm"); TECH.put("投射呪法", "ji.tech.projection"); TECH.put("不義遊戯", "ji.tech.boogie");
        TECH.put("虎杖悠仁の能力", "ji.tech.yuji"); TECH.put("氷凝呪法", "ji.tech.ice"); TECH.put("誅伏賜死", "ji.tech.sentencing");
        TECH.put("術式消滅", "ji.tech.extinguishment"); TECH.put("私鉄純愛列車", "ji.tech.train"); TECH.put("芻霊呪法", "ji.tech.straw_doll");
        TECH.put("空の術式", "ji.tech.sky"); TECH.put("構築術式", "ji.tech.construction"); TECH.put("来訪瑞獣", "ji.tech.auspicious");
        TECH.put("反重力機構", "ji.tech.antigravity"); TECH.put("再契約", "ji.tech.recontract"); TECH.put("検知済み", "ji.tech.detected");
    }

    private static String tr(String key, String fallback) {
        try {
            Class<?> c = Class.forName("net.minecraft.client.resources.language.I18n");
            // When a method name is missing, the loop moves on to the next one. Any other error
            // reaches the outer catch and returns the fallback.
            for (String n : new String[]{"m_118938_", "get"}) {
                // A result equal to the key is treated as untranslated, so the loop moves on and
                // the fallback can end up being used.
                try { Method m = c.getDeclaredMethod(n, String.class, Object[].class); m.setAccessible(true); Object v = m.invoke(null, key, new Object[0]); if (v instanceof String && !key.equals(v)) return (String)v; }
                catch (NoSuchMethodException ignored) {}
            }
            return fallback;
        } catch (Throwable ignored) { return fallback; }
    }
    public static String label(String id, String fallback) { return tr("ji.layout.item." + id, fallback); }
    public static String title(String fallback) { return tr("ji.layout.title", fallback); }
    public static String help(String fallback) { return tr("ji.layout.help", fallback); }
    /**
     * For example, index 2 looks up "ji.layout.hint.2".
     */
    public static String hint(int index, String fallback) { return tr("ji.layout.hint." + index, fallback); }
    /**
     * Only the four known group names map to indexed keys. Any other name is returned unchanged.
     */
    public static String group(String group) {
        switch (group) {
            case "戦闘情報": return tr("ji.layout.group.0", group);
            case "術式HUD": return tr("ji.layout.group.1", group);
            case "六眼": return tr("ji.layout.group.2", group);
            case "防御・特殊": return tr("ji.layout.group.3", group);
            default: return group;
        }
    }
    public static String technique(String jp) {
        if (jp == null) return null;
        // The second lookup strips each § and the character after it, so "§c御廚子" is found as
        // "御廚子", which maps to ji.tech.shrine.
        String key = TECH.get(jp); if (key == null) key = TECH.get(jp.replaceAll("§.", ""));
        // Names missing from TECH are returned as given.
        return key == null ? jp : tr(key, jp);
    }
    public static String off(String fallback) { return tr("ji.layout.off", fallback); }
}
