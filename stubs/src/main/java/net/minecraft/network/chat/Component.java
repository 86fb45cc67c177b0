// Stand-in for Minecraft (not the real class): a chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(() -> net.minecraft.client.resources.language.I18n.m_118938_(key));
    }
}
