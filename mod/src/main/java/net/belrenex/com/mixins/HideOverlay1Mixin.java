/*
 * Hides the jujutsucraft Overlay1 overlay: the injected check runs first in its render handler and
 * cancels it, so the original draws nothing.
 */
package net.belrenex.com.mixins;

import net.mcreator.jujutsucraft.client.screens.Overlay1Overlay;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.belrenex.com.config.ModernJujutsuConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Overlay1Overlay.class, remap = false)
public class HideOverlay1Mixin {

    @Inject(method = "eventHandler", at = @At("HEAD"), cancellable = true)
    private static void hideOverlay(RenderGuiEvent.Pre event, CallbackInfo ci) {
        // Both flags must be on; switching off the modern HUD or just its temporary status section
        // brings the original overlay back.
        if (ModernJujutsuConfig.ENABLE_MODERN_HUD.get() && ModernJujutsuConfig.SHOW_TEMP_STATUS_HUD.get()) {
            ci.cancel();
        }
    }
}
