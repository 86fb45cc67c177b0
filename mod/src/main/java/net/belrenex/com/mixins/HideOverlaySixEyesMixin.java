/*
 * Hooks the Six Eyes overlay's pre-render GUI handler and stops it, with no HUD layout or config
 * check, unlike the other overlay hooks.
 */
package net.belrenex.com.mixins;

import net.mcreator.jujutsucraft.client.screens.OverlaySixEyesOverlay;
import net.minecraftforge.client.event.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * remap = false matches eventHandler by the name as written in the target class.
 */
@Mixin(value = OverlaySixEyesOverlay.class, remap = false)
public class HideOverlaySixEyesMixin {
    /**
     * Unconditional, so the native Six Eyes overlay never draws, even when SHOW_SIX_EYES_HUD is
     * false.
     */
    @Inject(method = "eventHandler", at = @At("HEAD"), cancellable = true)
    private static void hideOverlay(RenderGuiEvent.Pre event, CallbackInfo ci) {
        // Cancelling at HEAD returns before any of the handler body runs, for every event.
        ci.cancel();
    }
}
