// Stand-in for Forge (not the real class): the mod-bus event where key mappings are added to the options.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings;

    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
        this.mappings = mappings;
    }

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }
}
