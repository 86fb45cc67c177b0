/*
 * Draws a stack of movement indicator rows (fly, double jump, backstep), each with a slanted
 * background box, a 16 px icon and an optional label, anchored near the bottom-left of the screen.
 * render() checks the config toggle and whether the player has a technique, applies the offset and
 * scale, then hands off to renderContent(), which lays the rows out from the top down. In editing
 * mode every row appears with sample text so the layout can be placed.
 */
package net.belrenex.com.client.hud;

import net.mcreator.jujutsucraft.procedures.OBackstepProcedure;
import net.mcreator.jujutsucraft.procedures.ODoubleJumpDispProcedure;
import net.mcreator.jujutsucraft.procedures.ODoubleJumpProcedure;
import net.mcreator.jujutsucraft.procedures.OFlyDispProcedure;
import net.mcreator.jujutsucraft.procedures.OFlyProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayHaveTechniqueProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.util.RenderUtil;

public class MovementHudRenderer {

    private static final ResourceLocation ICON_FLY = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_fly.png");
    private static final ResourceLocation ICON_DOUBLE_JUMP = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_double_jump.png");
    private static final ResourceLocation ICON_BACKSTEP = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_backstep.png");

    public static void render(GuiGraphics gui, int w, int h, LocalPlayer player, boolean isEditing) {
        if (!ModernJujutsuConfig.SHOW_MOVEMENT_HUD.get())
            return;
        // Editing bypasses the technique check so the HUD can be positioned by a player without
        // one.
        if (!isEditing && !OverlayHaveTechniqueProcedure.execute(player))
            return;

        float scale = ModernJujutsuConfig.MOVEMENT_HUD_SCALE.get().floatValue();
        int offsetX = ModernJujutsuConfig.MOVEMENT_HUD_X.get();
        int offsetY = ModernJujutsuConfig.MOVEMENT_HUD_Y.get();

        // rootY is h − 150 + offsetY, so on a 480 px tall screen with no offset the first row
        // starts at y 330.
        int rootX = 20 + offsetX;
        // Bottom anchor: 150px from bottom
        int rootY = h - 150 + offsetY;

        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(rootX, rootY, 0);
        // Scaling after the translate keeps the anchor in screen pixels while the rows scale
        // around it.
        gui.m_280168_().m_85841_(scale, scale, 1.0f);

        renderContent(gui, player, isEditing);

        // This pops the pose pushed above, restoring the transform for later HUD elements.
        gui.m_280168_().m_85849_();
    }

    private static void renderContent(GuiGraphics gui, LocalPlayer player, boolean isEditing) {
        Font font = Minecraft.m_91087_().f_91062_;
        int iconSize = 16;
        int padding = 2;
        int textX = iconSize + 6; // Icon + gap
        // The box width is fixed, so long labels are not measured against it.
        int boxWidth = 80; // Estimated maximum width

        // Draw Fly, then Double Jump, then Backstep vertically.
        int currentY = 0;

        // The fly and double jump rows appear only when their display procedures return true, or
        // always while editing.
        boolean hasFly = isEditing || OFlyDispProcedure.execute(player);
        boolean hasJump = isEditing || ODoubleJumpDispProcedure.execute(player);

        if (hasFly) {
            // Background Box
            RenderUtil.drawAngledSlantedBox(gui, -2, currentY - 2, boxWidth, iconSize + 4, 3, 0x60000000);
            gui.m_280163_(ICON_FLY, 0, currentY, 0, 0, iconSize, iconSize, iconSize, iconSize);
            String text = isEditing ? "Fly" : OFlyProcedure.execute(player);
            if (text.isEmpty() && isEditing)
                text = "Active";

            // An empty label from a procedure leaves the icon without any text beside it.
            if (!text.isEmpty()) {
                gui.m_280056_(font, text, textX, currentY + 4, 0xFFFFFF, true);
            }
            // Each drawn row advances y by 18 (16 + 2), so later rows close up when earlier ones
            // are hidden.
            currentY += iconSize + padding;
        }

        if (hasJump) {
            // Background Box
            RenderUtil.drawAngledSlantedBox(gui, -2, currentY - 2, boxWidth, iconSize + 4, 3, 0x60000000);
            gui.m_280163_(ICON_DOUBLE_JUMP, 0, currentY, 0, 0, iconSize, iconSize, iconSize, iconSize);
            String text = isEditing ? "Double Jump"
                    : ODoubleJumpProcedure.execute(player);
            if (text.isEmpty() && isEditing)
                text = "Ready";

            if (!text.isEmpty()) {
                gui.m_280056_(font, text, textX, currentY + 4, 0xFFFFFF, true);
            }
            currentY += iconSize + padding;
        }

        // Backstep is always drawn
        RenderUtil.drawAngledSlantedBox(gui, -2, currentY - 2, boxWidth, iconSize + 4, 3, 0x60000000);
        // Backstep has no display check, so it sits at y 0, 18 or 36 depending on how many rows
        // came before it.
        gui.m_280163_(ICON_BACKSTEP, 0, currentY, 0, 0, iconSize, iconSize, iconSize, iconSize);
        String text = isEditing ? "Backstep"
                : OBackstepProcedure.execute(player);
        if (text.isEmpty() && isEditing)
            text = "CD: 0s";

        if (!text.isEmpty()) {
            gui.m_280056_(font, text, textX, currentY + 4, 0xFFFFFF, true);
        }
    }
}
