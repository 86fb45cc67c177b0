// Stand-in for Minecraft (not the real class): the key of one synced entity value.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    final T defaultValue;

    public EntityDataAccessor(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
