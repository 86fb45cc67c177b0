package net.belrenex.com.mixins;

import net.minecraft.client.gui.GuiGraphics;
import net.belrenex.com.client.hud.CompactVitalsHudV51;
import net.belrenex.com.client.hud.HudPrefsV51;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Each handler cancels the Forge overlay only when Insight owns that vital, so the compact
 * renderer replaces the default one instead of drawing over it.
 */
@Mixin(targets = "net.minecraftforge.client.gui.overlay.ForgeGui", remap = false)
public abstract class ForgeVitalsMixin {

    private void ji$health(int width, int height, GuiGraphics g, CallbackInfo ci) {
        if (HudPrefsV51.insightVital("health")) {
            CompactVitalsHudV51.renderHealth(g);
            ci.cancel();
        }
    }

    private void ji$armor(GuiGraphics g, int width, int height, CallbackInfo ci) {
        if (HudPrefsV51.insightVital("armor")) {
            CompactVitalsHudV51.renderArmor(g);
            ci.cancel();
        }
    }

    private void ji$food(int width, int height, GuiGraphics g, CallbackInfo ci) {
        if (HudPrefsV51.insightVital("food")) {
            CompactVitalsHudV51.renderFood(g);
            ci.cancel();
        }
    }
}
