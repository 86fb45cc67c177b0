/*
 * Draws one guard-status icon just above the bottom centre of the screen. Only the
 * highest-priority state is shown: just guard first, then guard, then the guard cooldown. The
 * position and scale come from config and are applied as a translate and scale around the drawing.
 */
package net.belrenex.com.client.hud;

import net.mcreator.jujutsucraft.procedures.LogicCantJustGuardProcedure;
import net.mcreator.jujutsucraft.procedures.LogicGuardProcedure;
import net.mcreator.jujutsucraft.procedures.LogicJustGuardProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayHaveTechniqueProcedure;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.belrenex.com.config.ModernJujutsuConfig;

public class DefensiveHudRenderer {
    private static final ResourceLocation ICON_GUARD_COOLDOWN = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_guard_cooldown.png");
    private static final ResourceLocation ICON_GUARD = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/guard.png");
    private static final ResourceLocation ICON_GUARD_JUST = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/guard_just.png");

    public static void render(GuiGraphics gui, int w, int h, LocalPlayer player, boolean isEditing) {
        if (!ModernJujutsuConfig.SHOW_DEFENSIVE_HUD.get()) return;
        // This uses the same technique gate as the combat HUD; editing mode bypasses it.
        if (!isEditing && !OverlayHaveTechniqueProcedure.execute(player)) return;

        float scale = ModernJujutsuConfig.DEFENSIVE_HUD_SCALE.get().floatValue();
        int offsetX = ModernJujutsuConfig.DEFENSIVE_HUD_X.get();
        int offsetY = ModernJujutsuConfig.DEFENSIVE_HUD_Y.get();

        // At scale 1 and zero offset, w/2 − 8 centres the 16-px icon cell horizontally on screen.
        // rootY puts it 53 px above the bottom.
        int rootX = (w / 2) - 8 + offsetX;
        int rootY = h - 53 + offsetY;

        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(rootX, rootY, 0);
        gui.m_280168_().m_85841_(scale, scale, 1);

        int iconSize = 16;

        // The just-guard state takes precedence, and editing always shows it. It is drawn at 32×32
        // and offset by −8, so its centre (8, 8) matches the centre of the normal 16-px cell.
        if (isEditing || LogicJustGuardProcedure.execute(player)) {
            gui.m_280163_(ICON_GUARD_JUST, -(iconSize/2), -(iconSize/2), 0, 0,  iconSize*2, iconSize*2, iconSize*2, iconSize*2);
        } else {
            // When just guard is not active, the guard icon wins over the cooldown icon; if
            // neither check is true, nothing is drawn.
            if (LogicGuardProcedure.execute(player)) {
                gui.m_280163_(ICON_GUARD, 0, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);
            } else if(LogicCantJustGuardProcedure.execute(player)) {
                gui.m_280163_(ICON_GUARD_COOLDOWN, 0, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);
            } else if (isEditing) {
                gui.m_280163_(ICON_GUARD, 0, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);
            }
        }

        // Restores the transform pushed above, so the translate and scale do not carry over to
        // other drawing.
        gui.m_280168_().m_85849_();
    }
}
