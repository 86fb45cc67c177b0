// Stand-in for the host mod (not the real class): a melee hit rolls for black flash as many times as the stand-in world holds for it.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class RangeAttackProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        long rolls = Math.round(ProcedureValues.number(entity, "RangeAttackProcedure"));
        System.out.println("black flash rolls " + rolls);
    }
}
