// Stand-in for Minecraft (not the real class): an entity with its level, position, persistent data and capabilities.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    public Level f_19853_;
    private double x, y, z;
    private float yRot, xRot;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final SynchedEntityData entityData = new SynchedEntityData();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private Team team;

    public Level m_9236_() {
        return f_19853_;
    }

    public MinecraftServer m_20194_() {
        return f_19853_ instanceof ServerLevel level ? level.m_7654_() : null;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    /** getName: the entity type's name, e.g. "ProjectileSlash" for ProjectileSlashEntity. */
    public Component m_7755_() {
        // Class name less "Entity", where the game gives the entity type's translated name.
        return Component.m_237113_(getClass().getSimpleName().replaceFirst("Entity$", ""));
    }

    public Component m_5446_() {
        // Plain name; the game also applies team formatting and a hover text.
        return m_7755_();
    }

    public boolean m_6084_() {
        // Always true; the game's is false once the entity is removed.
        return true;
    }

    public SynchedEntityData m_20088_() {
        return entityData;
    }

    /** getTeam. */
    public Team m_5647_() {
        return team;
    }

    /** The stand-in's team command: the entity joins a scoreboard team. */
    public void setTeam(Team team) {
        this.team = team;
    }

    /** Forge's getPersistentData. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** What the game's AttachCapabilitiesEvent would attach. */
    public <T> void attach(Capability<T> capability, T value) {
        capabilities.put(capability, value);
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        // Ignores the side, which Forge passes to each capability provider.
        return LazyOptional.of((T) capabilities.get(capability));
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return getCapability(capability, null);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }
}
