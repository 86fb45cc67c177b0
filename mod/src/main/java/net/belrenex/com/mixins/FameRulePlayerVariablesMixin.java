package net.belrenex.com.mixins;

import net.minecraft.nbt.Tag;
import net.belrenex.com.sync.FameRuleSyncState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.mcreator.jujutsucraft.network.JujutsucraftModVariables$PlayerVariables", remap = false)
public class FameRulePlayerVariablesMixin {
    /**
     * Appends the server's rule value and this player's gate tier to the tag writeNBT returns, so
     * they travel with every player-variables sync.
     */
    @Inject(method = "writeNBT", at = @At("RETURN"), remap = false)
    private void jujutsuInsight$writeDifficulty(CallbackInfoReturnable<Object> cir) {
        FameRuleSyncState.attachToNbt(this, cir.getReturnValue());
    }

    /**
     * Hooked at TAIL so the mod's own fields are read before the difficulty value.
     */
    @Inject(method = "readNBT", at = @At("TAIL"), remap = false)
    private void jujutsuInsight$readDifficulty(Tag nbt, CallbackInfo ci) {
        FameRuleSyncState.readFromNbt(nbt);
    }
}
