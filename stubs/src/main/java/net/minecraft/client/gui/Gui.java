// Stand-in for Minecraft (not the real class): the in-game HUD; only the player's vitals are drawn here.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class Gui {
    protected static final ResourceLocation GUI_ICONS_LOCATION = new ResourceLocation("textures/gui/icons.png");
    protected final Minecraft f_92986_;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    /** renderHearts: one heart icon for each two points of health. */
    protected void m_168688_(GuiGraphics g, Player player, int x, int y, int height, int regen, float maxHealth, int health, int displayHealth, int absorption, boolean blink) {
        for (int i = 0; i < (health + 1) / 2; i++) g.m_280218_(GUI_ICONS_LOCATION, x + i * 8, y, 52, 0, 9, 9);
    }

    /** renderPlayerHealth, the vanilla path: hearts, then an icon for each two points of armor (v 9) and of food (v 27). */
    protected void m_280173_(GuiGraphics g) {
        Player player = f_92986_.f_91074_;
        int w = f_92986_.m_91268_().m_85445_(), h = f_92986_.m_91268_().m_85446_();
        m_168688_(g, player, w / 2 - 91, h - 39, 10, -1, player.m_21233_(), (int) Math.ceil(player.m_21223_()), (int) Math.ceil(player.m_21223_()), 0, false);
        for (int i = 0; i < (player.m_21230_() + 1) / 2; i++) g.m_280218_(GUI_ICONS_LOCATION, w / 2 - 91 + i * 8, h - 49, 34, 9, 9, 9);
        for (int i = 0; i < (player.m_36324_().m_38702_() + 1) / 2; i++) g.m_280218_(GUI_ICONS_LOCATION, w / 2 + 82 - i * 8, h - 39, 52, 27, 9, 9);
    }
}
