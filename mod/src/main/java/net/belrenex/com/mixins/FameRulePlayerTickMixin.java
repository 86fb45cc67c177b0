/*
 * Hooks the start of the player tick procedure so FameRuleSyncState sees each ticking entity
 * before the procedure's own logic runs.
 */
package net.belrenex.com.mixins;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;
import net.belrenex.com.sync.FameRuleSyncState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.PlayerTickEventProcedure", remap = false)
public class FameRulePlayerTickMixin {
    /**
     * The full descriptor pins the execute overload taking an event, world, three coordinates and
     * an entity; the handler's parameters must mirror that order, then CallbackInfo.
     */
    @Inject(
            method = "execute(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
            at = @At("HEAD"),
            remap = false
    )
    private static void jujutsuInsight$syncDifficultyOnChange(
            Event event,
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity entity,
            CallbackInfo ci
    ) {
        // Not cancellable, so the procedure always carries on after this call.
        FameRuleSyncState.onPlayerTick(entity);
    }
}
