// Stand-in for Minecraft (not the real class): a projectile; nothing shoots one here, so it has no owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public class Projectile extends Entity {
    public Entity m_37282_() {
        return null;
    }
}
