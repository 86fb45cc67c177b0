// Stand-in for the host mod (not the real class): returns what the stand-in world holds for this procedure.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class ODoubleJumpDispProcedure {
    public static boolean execute(Entity entity) {
        return ProcedureValues.flag(entity, "ODoubleJumpDispProcedure");
    }
}
