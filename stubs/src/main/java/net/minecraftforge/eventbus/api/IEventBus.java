// Stand-in for Forge's event bus (not the real class): what the mod and the stand-in call on a bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> consumer);

    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Returns true when the event was cancelled. */
    boolean post(Event event);
}
