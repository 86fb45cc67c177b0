/*
 * Reports whether an entity's technique counts as physical according to IconCompatCommon; a null
 * entity gives false.
 */
package net.belrenex.com.client.hud;

import net.minecraft.world.entity.Entity;

public final class PhysicalSkillIconCompat {
    private PhysicalSkillIconCompat() {
    }

    public static boolean execute(Entity entity) {
        return entity != null && IconCompatCommon.isPhysical(entity);
    }
}
