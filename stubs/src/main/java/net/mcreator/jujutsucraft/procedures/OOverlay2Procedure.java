// Stand-in for the host mod (not the real class): returns what the stand-in world holds for this procedure.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class OOverlay2Procedure {
    public static String execute(Entity entity) {
        return ProcedureValues.text(entity, "OOverlay2Procedure");
    }
}
