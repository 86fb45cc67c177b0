// Stand-in for Minecraft (not the real class): a component whose text is worked out when read.
package net.minecraft.network.chat;

import java.util.function.Supplier;

public class MutableComponent implements Component {
    private final Supplier<String> text;

    MutableComponent(Supplier<String> text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text.get();
    }

    @Override
    public String toString() {
        return getString();
    }
}
