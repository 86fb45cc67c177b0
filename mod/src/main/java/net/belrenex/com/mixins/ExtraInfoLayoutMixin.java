/*
 * Intercepts each draw call in ExtraInfoHud.render and rewrites the text. It then hands the text,
 * with the same position, color and card flag, to HudElementDraw.drawExtra instead.
 */
package net.belrenex.com.mixins;

import net.belrenex.com.client.hud.FameRequirementHudFix;
import net.belrenex.com.client.hud.HudElementDraw;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.belrenex.com.client.hud.ExtraInfoHud", remap = false)
public class ExtraInfoLayoutMixin {
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/belrenex/com/client/hud/ExtraInfoHud;draw(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/String;IIIZ)V"), remap = false)
    private static void ji$move(Object context, Object level, String text, int x, int y, int color, boolean hasCard) {
        // FameRequirementHudFix runs first, so ji$cleanNeededFame works on its output rather than
        // on the raw text.
        text = FameRequirementHudFix.transform(text);
        text = ji$cleanNeededFame(text);
        HudElementDraw.drawExtra(context, level, text, x, y, color, hasCard);
    }

    /**
     * For fame-requirement lines in either the Japanese or English form, keeps only the value
     * after " / " up to the opening parenthesis, e.g. "Needed Fame: 120 / 500 (x)" becomes "Needed
     * Fame: 500". Null passes through. Text without the separator, or with an empty value, is
     * returned unchanged.
     */
    private static String ji$cleanNeededFame(String text) {
        if (text == null) {
            return null;
        }

        if (text.startsWith("必要名声:")) {
            int separator = text.indexOf(" / ");
            if (separator >= 0) {
                int start = separator + 3;
                // The Japanese form ends at a full-width parenthesis, so the English " (" search
                // would not find its end.
                int end = text.indexOf('（', start);
                if (end < 0) {
                    end = text.length();
                }
                String value = text.substring(start, end).trim();
                if (!value.isEmpty()) {
                    return "必要名声: " + value;
                }
            }
        }

        if (text.startsWith("Needed Fame:")) {
            int separator = text.indexOf(" / ");
            if (separator >= 0) {
                int start = separator + 3;
                int end = text.indexOf(" (", start);
                if (end < 0) {
                    end = text.length();
                }
                String value = text.substring(start, end).trim();
                if (!value.isEmpty()) {
                    return "Needed Fame: " + value;
                }
            }
        }

        return text;
    }
}
