/*
 * Cancels OverlayDefaultOverlay.eventHandler at its start on every call, so that handler's body
 * never runs for any RenderGuiEvent.Pre, whatever the config or layout settings say.
 */
package net.belrenex.com.mixins;

import net.minecraftforge.client.event.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.client.screens.OverlayDefaultOverlay", remap = false)
public class HideOverlayDefaultAllMixin {
    @Inject(method = "eventHandler", at = @At("HEAD"), cancellable = true)
    private static void ji$hide(RenderGuiEvent.Pre event, CallbackInfo ci) {
        ci.cancel();
    }
}
