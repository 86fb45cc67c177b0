// Stand-in for the host mod (not the real class): its per-player server tick; the stand-in's own tick does nothing.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class PlayerTickEventProcedure {
    public static void execute(Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
    }
}
