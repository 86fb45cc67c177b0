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

    /** renderHearts: a container (u 16) for each two points of max health, ten a row, holding a whole heart (u 52) or, for an odd last point, a half (u 61). */
    protected void m_168688_(GuiGraphics g, Player player, int x, int y, int height, int regen, float maxHealth, int health, int displayHealth, int absorption, boolean blink) {
        for (int i = 0; i < Math.ceil(maxHealth / 2.0F); i++) {
            int hx = x + i % 10 * 8, hy = y - i / 10 * height;
            g.m_280218_(GUI_ICONS_LOCATION, hx, hy, 16, 0, 9, 9);
            if (i * 2 < health) g.m_280218_(GUI_ICONS_LOCATION, hx, hy, i * 2 + 1 == health ? 61 : 52, 0, 9, 9);
        }
    }

    /** renderPlayerHealth, the vanilla path: hearts, then ten armor icons (v 9: whole u 34, half u 25, empty u 16) when there is armor, and ten food icons (v 27: empty u 16 under whole u 52 or half u 61). */
    protected void m_280173_(GuiGraphics g) {
        Player player = f_92986_.f_91074_;
        int w = f_92986_.m_91268_().m_85445_(), h = f_92986_.m_91268_().m_85446_();
        m_168688_(g, player, w / 2 - 91, h - 39, 10, -1, player.m_21233_(), (int) Math.ceil(player.m_21223_()), (int) Math.ceil(player.m_21223_()), 0, false);
        int armor = player.m_21230_(), food = player.m_36324_().m_38702_();
        for (int i = 0; armor > 0 && i < 10; i++) g.m_280218_(GUI_ICONS_LOCATION, w / 2 - 91 + i * 8, h - 49, i * 2 + 1 < armor ? 34 : i * 2 + 1 == armor ? 25 : 16, 9, 9, 9);
        for (int i = 0; i < 10; i++) {
            g.m_280218_(GUI_ICONS_LOCATION, w / 2 + 82 - i * 8, h - 39, 16, 27, 9, 9);
            if (i * 2 < food) g.m_280218_(GUI_ICONS_LOCATION, w / 2 + 82 - i * 8, h - 39, i * 2 + 1 < food ? 52 : 61, 27, 9, 9);
        }
    }
}
