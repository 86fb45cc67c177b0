/*
 * Suppresses the backstep overlay whenever the modern HUD is enabled together with its movement or
 * defensive panel.
 */
package net.belrenex.com.mixins;

import net.mcreator.jujutsucraft.client.screens.OverlayBackstepOverlay;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.belrenex.com.config.ModernJujutsuConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OverlayBackstepOverlay.class, remap = false)
public class HideOverlayBackstepMixin {
    @Inject(method = "eventHandler", at = @At("HEAD"), cancellable = true)
    private static void hideOverlay(RenderGuiEvent.Pre event, CallbackInfo ci) {
        if (ModernJujutsuConfig.ENABLE_MODERN_HUD.get()
                && (ModernJujutsuConfig.SHOW_MOVEMENT_HUD.get() || ModernJujutsuConfig.SHOW_DEFENSIVE_HUD.get())) {
            // Cancelling at HEAD skips the whole handler body, so the overlay is not drawn; it
            // cancels only this method, not the RenderGuiEvent itself.
            ci.cancel();
        }
    }
}
