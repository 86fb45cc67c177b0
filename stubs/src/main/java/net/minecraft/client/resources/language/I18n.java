// Stand-in for Minecraft (not the real class): the client language; no language file is loaded here.
package net.minecraft.client.resources.language;

public class I18n {
    /** A key with no translation comes back as itself. */
    public static String m_118938_(String key, Object... args) {
        return key;
    }
}
