/*
 * Cancels OverlayDefaultOverlay's handler only when HudLayoutStore.useInsightTechniqueHud() is
 * true, the master switch is on and the combat HUD is shown. Otherwise the base overlay draws as
 * usual.
 */
package net.belrenex.com.mixins;

import net.mcreator.jujutsucraft.client.screens.OverlayDefaultOverlay;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.belrenex.com.client.hud.HudLayoutStore;
import net.belrenex.com.config.ModernJujutsuConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OverlayDefaultOverlay.class, remap = false)
public class HideOverlayDefaultMixin {
    @Inject(method = "eventHandler", at = @At("HEAD"), cancellable = true)
    private static void hideOverlay(RenderGuiEvent.Pre event, CallbackInfo ci) {
        // The layout check comes first, so neither config value is read when it returns false.
        if (!HudLayoutStore.useInsightTechniqueHud()) {
            return;
        }
        if (ModernJujutsuConfig.ENABLE_MODERN_HUD.get() && ModernJujutsuConfig.SHOW_COMBAT_HUD.get()) {
            ci.cancel();
        }
    }
}
