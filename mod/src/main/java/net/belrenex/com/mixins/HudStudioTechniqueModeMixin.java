/*
 * Adds a clickable mode row to the layout screen's right panel, shown only when the selected
 * element's key is technique_icon and the rightMin flag is false. Private screen fields are read
 * by reflection, and each read falls back to a default when the field is absent or of another
 * type. The draw and click hooks recompute the same row geometry from those fields, so a change to
 * the offsets, the width or the 13-pixel height must be made in both. The mode itself lives in
 * HudLayoutStore: drawing reads it and a left click flips it.
 */
package net.belrenex.com.mixins;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.belrenex.com.client.hud.HudLayoutStore;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the Technique HUD renderer mode switch to the technique_icon element.
 * The screen's layout state is read by reflection.
 */
@Mixin(targets = "net.belrenex.com.client.gui.HudLayoutScreen", remap = false)
public abstract class HudStudioTechniqueModeMixin {
    private static final String TECHNIQUE_KEY = "technique_icon";

    /**
     * Only fields declared on the runtime class itself are found, not inherited ones; any
     * reflection failure yields null, which the callers turn into their fallbacks.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static int intField(Object owner, String name, int fallback) {
        Object value = field(owner, name);
        return value instanceof Integer number ? number : fallback;
    }

    private static boolean boolField(Object owner, String name, boolean fallback) {
        Object value = field(owner, name);
        return value instanceof Boolean flag ? flag : fallback;
    }

    private static String selectedKey(Object owner) {
        Object selected = field(owner, "selected");
        if (selected == null) return null;
        try {
            Field key = selected.getClass().getDeclaredField("key");
            key.setAccessible(true);
            Object value = key.get(selected);
            return value instanceof String text ? text : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String prefix() {
        String key = "ji.gui.technique_hud_mode";
        try {
            String translated = I18n.m_118938_(key);
            // A null result, or one equal to the key itself, is treated as a missing translation
            // and replaced by the English text.
            return translated == null || key.equals(translated) ? "Technique HUD" : translated;
        } catch (Throwable ignored) {
            return "Technique HUD";
        }
    }

    private static int rowY(Object owner) {
        // Places the row 84 pixels below the panel top, so with the default rightY of 8 it lands
        // at y 92.
        return intField(owner, "rightY", 8) + 84;
    }

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("TAIL"))
    private void jujutsuInsight$renderStudioTechniqueMode(GuiGraphics g, int mx, int my, float pt, CallbackInfo ci) {
        if (!TECHNIQUE_KEY.equals(selectedKey(this))) return;
        if (boolField(this, "rightMin", false)) return;

        int rightX = intField(this, "rightX", 0);
        int rightY = intField(this, "rightY", 8);
        int rightW = intField(this, "rightW", 196);
        int rightH = intField(this, "rightH", 236);
        int x = rightX + 6;
        int y = rowY(this);
        int w = Math.max(20, rightW - 12);
        // Skips the row when its bottom would reach the panel's last 4 pixels. With the defaults,
        // 92 + 13 = 105 is below 8 + 236 - 4 = 240, so the row is drawn and spans x 6 to 190.
        if (y + 13 >= rightY + rightH - 4) return;

        boolean insight = HudLayoutStore.useInsightTechniqueHud();
        boolean hovered = mx >= x && mx < x + w && my >= y && my < y + 13;
        int fill = hovered ? 0xD0213346 : 0xC0213346;
        int accent = insight ? 0x59E5E7 : 0xA8B5C2;
        g.m_280509_(x, y, x + w, y + 13, fill);
        // The accent colours carry no alpha, so 0xFF000000 is ORed in to make the 3-pixel strip
        // opaque.
        g.m_280509_(x, y, x + 3, y + 13, 0xFF000000 | accent);

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc == null ? null : mc.f_91062_;
        if (font == null) return;
        String label = insight ? "Insight" : "JujutsuCraft";
        g.m_280056_(font, prefix() + ": " + label, x + 8, y + 2, 0xF4F7FA, false);
    }

    @Inject(method = "m_6375_(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void jujutsuInsight$clickStudioTechniqueMode(double mx, double my, int button, CallbackInfoReturnable<Boolean> cir) {
        if (button != 0) return;
        if (!TECHNIQUE_KEY.equals(selectedKey(this))) return;
        if (boolField(this, "rightMin", false)) return;

        int rightX = intField(this, "rightX", 0);
        int rightY = intField(this, "rightY", 8);
        int rightW = intField(this, "rightW", 196);
        int rightH = intField(this, "rightH", 236);
        int x = rightX + 6;
        int y = rowY(this);
        int w = Math.max(20, rightW - 12);
        if (y + 13 >= rightY + rightH - 4) return;

        // Setting a return value on this cancellable head injection stops the screen's own click
        // handling and reports the click as consumed, so a hit on the row never reaches the
        // elements underneath.
        if (mx >= x && mx < x + w && my >= y && my < y + 13) {
            HudLayoutStore.toggleTechniqueHudMode();
            cir.setReturnValue(Boolean.TRUE);
        }
    }
}
