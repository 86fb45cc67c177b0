/*
 * Draws a fixed 220 by 22 toggle in the top-right corner of the HUD config screen and flips
 * HudLayoutStore's technique HUD mode on a left click inside it. Both hooks get the box position
 * from x1() and TOP, so drawing and hit testing always cover the same rectangle.
 */
package net.belrenex.com.mixins;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.belrenex.com.client.hud.HudLayoutStore;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Draws and handles the Technique HUD mode toggle on the HUD config screen. */
@Mixin(targets = "net.belrenex.com.client.gui.ModernHudConfigScreen", remap = false)
public abstract class TechniqueHudModeScreenMixin {
    private static final int WIDTH = 220;
    private static final int HEIGHT = 22;
    private static final int RIGHT = 16;
    private static final int TOP = 7;

    private static int x1() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.m_91268_() == null) return 0;
        // Right-aligns the box RIGHT pixels from the edge. A value of 480 gives 480 - 16 - 220 =
        // 244, while 200 would give -36 and is clamped to 8. With no Minecraft instance or window,
        // the box sits at 0.
        return Math.max(8, mc.m_91268_().m_85445_() - RIGHT - WIDTH);
    }

    private static String translatedPrefix() {
        try {
            String key = "ji.gui.technique_hud_mode";
            String translated = I18n.m_118938_(key);
            return translated == null || translated.equals(key) ? "Technique HUD" : translated;
        } catch (Throwable ignored) {
            return "Technique HUD";
        }
    }

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("TAIL"))
    private void jujutsuInsight$renderTechniqueHudMode(GuiGraphics g, int mx, int my, float pt, CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        // Drawing is skipped when there is no font or graphics object, but the click hook has no
        // such check, so the box stays clickable even when it is not drawn.
        if (mc == null || mc.f_91062_ == null || g == null) return;
        int x1 = x1();
        int y1 = TOP;
        boolean insight = HudLayoutStore.useInsightTechniqueHud();
        boolean hovered = mx >= x1 && mx < x1 + WIDTH && my >= y1 && my < y1 + HEIGHT;
        int background = hovered ? 0xD02A3345 : 0xC0181F2D;
        int accent = insight ? 0xFF34D8FF : 0xFFB7C0CE;
        g.m_280509_(x1, y1, x1 + WIDTH, y1 + HEIGHT, background);
        g.m_280509_(x1, y1, x1 + 3, y1 + HEIGHT, accent);
        String label = translatedPrefix() + ": " + (insight ? "Insight" : "JujutsuCraft");
        g.m_280056_(mc.f_91062_, label, x1 + 10, y1 + 7, 0xFFF5F7FA, false);
    }

    @Inject(method = "m_6375_(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void jujutsuInsight$clickTechniqueHudMode(double mx, double my, int button, CallbackInfoReturnable<Boolean> cir) {
        if (button != 0) return;
        int x1 = x1();
        int y1 = TOP;
        if (mx >= x1 && mx < x1 + WIDTH && my >= y1 && my < y1 + HEIGHT) {
            HudLayoutStore.toggleTechniqueHudMode();
            // Returning true here cancels the screen's own click handler for clicks inside the
            // box.
            cir.setReturnValue(Boolean.TRUE);
        }
    }
}
