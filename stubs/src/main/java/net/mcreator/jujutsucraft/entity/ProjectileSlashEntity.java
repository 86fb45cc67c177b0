// Stand-in for the host mod (not the real class): its slash projectile, with the synced mode this mod reads.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.projectile.Projectile;

public class ProjectileSlashEntity extends Projectile {
    public static final EntityDataAccessor<Integer> DATA_mode = new EntityDataAccessor<>(0);
}
