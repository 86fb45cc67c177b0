/*
 * Looks up translations for custom screens and returns the caller's fallback when the key is
 * missing or the lookup throws.
 */
package net.belrenex.com.client.gui;

import net.minecraft.client.resources.language.I18n;

/** Safe translation helper for custom Jujutsu Insight screens. */
final class UiI18nV56 {
    private UiI18nV56() {}

    static String tr(String key, String fallback) {
        try {
            String value = I18n.m_118938_(key);
            // When a key is missing, the lookup returns the key itself, and that case is treated
            // as missing.
            return value != null && !value.equals(key) ? value : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }
}
