/*
 * Sends each matching draw call in TechniqueChargeHud's render to
 * HudElementDraw.drawTechniqueCharge with the same arguments, so that method decides where and how
 * the technique charge text is drawn.
 */
package net.belrenex.com.mixins;

import net.belrenex.com.client.hud.HudElementDraw;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.belrenex.com.client.hud.TechniqueChargeHud", remap = false)
public class TechniqueChargeLayoutMixin {
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/belrenex/com/client/hud/TechniqueChargeHud;draw(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/String;IIIZ)V"), remap = false)
    private static void ji$move(Object graphics, Object font, String text, int x, int y, int color, boolean shadow) {
        HudElementDraw.drawTechniqueCharge(graphics, font, text, x, y, color, shadow);
    }
}
