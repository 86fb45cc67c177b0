/*
 * Draws a horizontal row of up to four ability icons to the right of the screen centre, each with
 * its bound key written underneath. Config flags decide which icons appear, and enabled icons pack
 * left to right with no gaps. The whole row moves up when a temporary status is showing, and in
 * editing mode fixed key letters and a placeholder status replace the procedure results.
 */
package net.belrenex.com.client.hud;

import net.mcreator.jujutsucraft.procedures.OOverlay1Procedure;
import net.mcreator.jujutsucraft.procedures.OverlayHaveCursedTechniqueProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayKeyGProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayKeyMProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayKeyNProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayKeyVProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.belrenex.com.config.ModernJujutsuConfig;

public class AbilityHudRenderer {

    private static final ResourceLocation ICON_TECHNIQUE_KEY = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/overlay_technique.png");
    private static final ResourceLocation ICON_SIMPLE_DOMAIN_KEY = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/overlay_simple_domain.png");
    private static final ResourceLocation ICON_RCT_KEY = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/overlay_reversed_cursed_technique.png");
    private static final ResourceLocation ICON_DOMAIN_AMP_KEY = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/overlay_domain_amplification.png");

    public static void render(GuiGraphics gui, int w, int h, LocalPlayer player, boolean isEditing) {
        if (!ModernJujutsuConfig.SHOW_ABILITIES_HUD.get()) return;
        // Outside editing, the row is hidden unless OverlayHaveCursedTechniqueProcedure returns
        // true.
        if (!isEditing && !OverlayHaveCursedTechniqueProcedure.execute(player)) return;

        float scale = ModernJujutsuConfig.ABILITIES_HUD_SCALE.get().floatValue();
        int offsetX = ModernJujutsuConfig.ABILITIES_HUD_X.get();
        int offsetY = ModernJujutsuConfig.ABILITIES_HUD_Y.get();

        Font font = Minecraft.m_91087_().f_91062_;
        int iconSize = 26;
        // Icons are 26 px wide and placed 27 px apart, leaving a 1-px gap.
        int spacing = iconSize + 1;

        // The row starts 91 px right of the screen centre. Its top is h − 25 − 37 = h − 62 with
        // zero offset, which leaves room for the 26-px icon plus its key label.
        int rootX = (w / 2) + 91 + offsetX;
        int rootY = h - 25 - (iconSize + 9 + 2) + offsetY;


        // In editing mode "DUST" stands in, so the shift below can be previewed.
        String tempStatusName = isEditing ? "DUST" : OOverlay1Procedure.execute(player);
        boolean isTempStatusVisible = !tempStatusName.isEmpty();

        // The row moves up 30 px only when a status name exists and the temp-status HUD is
        // enabled.
        if (isTempStatusVisible && ModernJujutsuConfig.SHOW_TEMP_STATUS_HUD.get()) {
            rootY -= 30;
        }

        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(rootX, rootY, 0);
        gui.m_280168_().m_85841_(scale, scale, 1f);

        // currentX advances only after an icon is drawn, so disabled icons leave no hole in the
        // row.
        int currentX = 0;


        if (ModernJujutsuConfig.SHOW_TECHNIQUE_ABILITY.get()) {
            gui.m_280163_(ICON_TECHNIQUE_KEY, currentX, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);
            String key = isEditing ? "V" : OverlayKeyVProcedure.execute(player);
            // The key label is placed at the icon's horizontal midpoint, directly below it at y =
            // 26, in white (16777215 is 0xFFFFFF).
            gui.m_280137_(font, key, currentX + (iconSize / 2), iconSize, 16777215);
            currentX += spacing;
        }

        if (ModernJujutsuConfig.SHOW_SIMPLE_DOMAIN_ABILITY.get()) {
            gui.m_280163_(ICON_SIMPLE_DOMAIN_KEY, currentX, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);
            String key = isEditing ? "G" : OverlayKeyGProcedure.execute(player);
            gui.m_280137_(font, key, currentX + (iconSize / 2), iconSize, 16777215);
            currentX += spacing;
        }

        if (ModernJujutsuConfig.SHOW_RCT_ABILITY.get()) {
            gui.m_280163_(ICON_RCT_KEY, currentX, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);
            String key = isEditing ? "M" : OverlayKeyMProcedure.execute(player);
            gui.m_280137_(font, key, currentX + (iconSize / 2), iconSize, 16777215);
            currentX += spacing;
        }

        if (ModernJujutsuConfig.SHOW_DOMAIN_AMP_ABILITY.get()) {
            gui.m_280163_(ICON_DOMAIN_AMP_KEY, currentX, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);
            String key = isEditing ? "N" : OverlayKeyNProcedure.execute(player);
            // This is the last slot, so currentX is not advanced afterwards.
            gui.m_280137_(font, key, currentX + (iconSize / 2), iconSize, 16777215);
        }

        // Undoes the translate and scale applied above, so later HUD drawing is unaffected.
        gui.m_280168_().m_85849_();
    }
}
