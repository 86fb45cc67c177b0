/*
 * Hides the jujutsucraft backstep overlay: code injected at the start of its render handler
 * cancels the whole handler, so the original draws nothing for that call.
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
        // It is hidden if either the movement or the defensive HUD is shown, but only while the
        // modern HUD is on.
        if (ModernJujutsuConfig.ENABLE_MODERN_HUD.get() && 
                   (ModernJujutsuConfig.SHOW_MOVEMENT_HUD.get() || ModernJujutsuConfig.SHOW_DEFENSIVE_HUD.get())) {
            ci.cancel();
        }
    }
}
