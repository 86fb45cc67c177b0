/*
 * Overrides what ExtraInfoHud.upgradeDifficultyValue returns with the rule value held in
 * FameRuleSyncState, once one has been synced.
 */
package net.belrenex.com.mixins;

import net.belrenex.com.sync.FameRuleSyncState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.belrenex.com.client.hud.ExtraInfoHud", remap = false)
public class FameRuleHudMixin {
    @Inject(
            method = "upgradeDifficultyValue",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void jujutsuInsight$useServerSyncedDifficulty(Object player, CallbackInfoReturnable<Double> cir) {
        if (FameRuleSyncState.hasSyncedRule()) {
            // Applied at RETURN, so the original computation still runs; its result is swapped
            // only when a synced value exists, otherwise the HUD keeps its own.
            cir.setReturnValue(FameRuleSyncState.syncedRuleAsDouble());
        }
    }
}
