// Stand-in for Minecraft (not the real class): an entity's synced values; nothing sets them here, so each reads as its default.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return key.defaultValue;
    }
}
