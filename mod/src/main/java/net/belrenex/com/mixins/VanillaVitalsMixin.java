/*
 * Suppresses parts of the vanilla HUD that HudPrefsV51 marks as drawn by Insight instead. Health
 * is handled by cancelling a whole Gui method at its head, while armor and food are filtered per
 * sprite call inside another method.
 */
package net.belrenex.com.mixins;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.belrenex.com.client.hud.HudPrefsV51;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.Gui", remap = false)
public class VanillaVitalsMixin {
    @Inject(method = "m_168688_", at = @At("HEAD"), cancellable = true)
    private void ji$hideInsightHearts(GuiGraphics g, Player player, int x, int y, int height, int regen, float maxHealth, int health, int displayHealth, int absorption, boolean blink, CallbackInfo ci) {
        // Cancelling at the head skips the entire method body, so nothing it would draw appears
        // while the health preference is on.
        if (HudPrefsV51.insightVital("health")) ci.cancel();
    }

    // Skips the armor (v 9) and food (v 27) sprite blits when Insight draws those vitals.
    @Redirect(
        method = "m_280173_",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphics;m_280218_(Lnet/minecraft/resources/ResourceLocation;IIIIII)V",
            remap = false
        ),
        remap = false,
        require = 0
    )
    private void ji$hideInsightArmorFood(GuiGraphics g, ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        boolean armor = v == 9 && HudPrefsV51.insightVital("armor");
        boolean food = v == 27 && HudPrefsV51.insightVital("food");
        // Every call with another v value, or with the matching preference off, is forwarded
        // unchanged; require = 0 lets the game run without this filter if the call is not found.
        if (!armor && !food) g.m_280218_(texture, x, y, u, v, width, height);
    }
}
