/*
 * Injects at the head of the Forge health, armor and food overlay methods; when the preference
 * check for a vital is true, the compact renderer draws it and the Forge method returns early,
 * otherwise the Forge body runs unchanged.
 */
package net.belrenex.com.mixins;

import net.minecraft.client.gui.GuiGraphics;
import net.belrenex.com.client.hud.CompactVitalsHudV51;
import net.belrenex.com.client.hud.HudPrefsV51;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Each handler cancels the Forge overlay only when Insight owns that vital, so the compact
 * renderer replaces the default one instead of drawing over it.
 */
@Mixin(targets = "net.minecraftforge.client.gui.overlay.ForgeGui", remap = false)
public abstract class ForgeVitalsMixin {

    /**
     * Because remapping is off, each descriptor must match its target exactly; health and food
     * take the GuiGraphics last, while armor takes it first.
     */
    @Inject(method = "renderHealth(IILnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true)
    private void ji$health(int width, int height, GuiGraphics g, CallbackInfo ci) {
        if (HudPrefsV51.insightVital("health")) {
            CompactVitalsHudV51.renderHealth(g);
            ci.cancel();
        }
    }

    @Inject(method = "renderArmor(Lnet/minecraft/client/gui/GuiGraphics;II)V", at = @At("HEAD"), cancellable = true)
    private void ji$armor(GuiGraphics g, int width, int height, CallbackInfo ci) {
        // The same "armor" key also suppresses the vanilla armor sprites, so one preference covers
        // both drawing paths.
        if (HudPrefsV51.insightVital("armor")) {
            CompactVitalsHudV51.renderArmor(g);
            ci.cancel();
        }
    }

    @Inject(method = "renderFood(IILnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true)
    private void ji$food(int width, int height, GuiGraphics g, CallbackInfo ci) {
        if (HudPrefsV51.insightVital("food")) {
            CompactVitalsHudV51.renderFood(g);
            ci.cancel();
        }
    }
}
