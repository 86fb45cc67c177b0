/*
 * Replaces the leading default caption of a HUD line with the user's label from HudPrefsV51 and
 * keeps the value part. Keys without a default, and labels still equal to their default, return
 * the text unchanged. Otherwise apply keeps everything from the first colon on, or failing that
 * everything from the first value-like character on, or shows the label alone.
 */
package net.belrenex.com.client.hud;

public final class HudTextV51 {
    private HudTextV51() {}

    public static String apply(String key, String text) {
        if (key == null || text == null || text.isEmpty()) return text;
        String def = defaultLabel(key); if (def == null) return text;
        String label = HudPrefsV51.label(key, def); if (label.equals(def)) return text;
        int colon = findSeparator(text);
        // For example, "HP: 20" with the label "Life" finds the colon at index 2 and yields "Life:
        // 20".
        if (colon >= 0) return label + (text.charAt(colon) == '：' || text.charAt(colon) == ':' ? text.substring(colon) : " " + text.substring(colon).trim());
        int number = findValueStart(text);
        // For example, "HP 18/20" finds the first digit at index 3 and yields "Life 18/20". The
        // scan starts at index 1, so the first character never counts as the value.
        return number > 0 ? label + " " + text.substring(number).trim() : label;
    }

    /**
     * Returns the earlier of the full-width and ASCII colons, or -1 when neither is present.
     */
    private static int findSeparator(String text) { int a = text.indexOf('：'), b = text.indexOf(':'); if (a < 0) return b; if (b < 0) return a; return Math.min(a, b); }
    private static int findValueStart(String text) { for (int i = 1; i < text.length(); i++) { char c = text.charAt(i); if (Character.isDigit(c) || c == '+' || c == '-' || c == '↑' || c == '■') return i; } return -1; }

    /**
     * Returns null for unknown keys, which tells apply to leave the text as it is. A null key
     * would fail in the switch, but apply rules that out first.
     */
    public static String defaultLabel(String key) {
        switch (key) {
            case "health": return "HP"; case "armor": return "DEF"; case "food": return "FOOD";
            case "fame": return "名声"; case "rank": return "階級"; case "needed_fame": return "必要名声";
            case "ce_recovery": return "呪力全回復まで";
            case "technique_cooldown": return "術式クールダウン"; case "technique_use_state": return "術式使用状態";
            case "used_technique": return "技使用";
            case "melee_cooldown": return "体術クールダウン"; case "rct_fatigue": return "反転術式疲労"; case "burnout": return "術式焼き切れ";
            case "black_flash": return "黒閃確率"; case "domain_amp": return "領域展延";
            case "simple_domain": return "簡易領域"; case "domain_state": return "領域"; case "simple_domain_cooldown": return "簡易領域CT";
            case "target_ce": return "相手の呪力量"; case "target_technique": return "相手の術式"; case "attack_risk": return "攻撃危険度";
            case "opponent_move": return "相手の技"; case "gauge_dust": return "DUSTゲージ"; case "gauge_power": return "POWERゲージ"; case "gauge_star": return "星の怒りゲージ"; case "special_gauge_detail": return "特殊ゲージ"; case "technique_charge": return "チャージ"; case "technique_icon": return "術式HUD";
            default: return null;
        }
    }
}
