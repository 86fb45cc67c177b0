/*
 * Routes every matching draw call inside SixEyesAnalysisHud.render to HudElementDraw.drawSix with
 * unchanged arguments. Where and how that element is drawn is therefore decided by drawSix rather
 * than by render.
 */
package net.belrenex.com.mixins;

import net.belrenex.com.client.hud.HudElementDraw;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.belrenex.com.client.hud.SixEyesAnalysisHud", remap = false)
public class SixEyesLayoutMixin {
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/belrenex/com/client/hud/SixEyesAnalysisHud;draw(Ljava/lang/Object;Ljava/lang/String;IIIZ)V"), remap = false)
    private static void ji$move(Object context, String text, int x, int y, int color, boolean hasCard) {
        HudElementDraw.drawSix(context, text, x, y, color, hasCard);
    }
}
