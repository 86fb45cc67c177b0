// Stand-in for Forge (not the real class): Forge's HUD, posting RenderGuiEvent.Pre and drawing the vitals as overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    /** render: the HUD of one frame, skipped when the Pre event is cancelled. */
    public void m_280421_(GuiGraphics g, float partialTick) {
        if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(f_92986_.m_91268_(), g, partialTick)) || f_92986_.f_91074_ == null) return;
        // Only the health, armor and food bars are drawn here, while Forge's real HUD also draws
        // the hotbar, crosshair, air, chat and other overlays and posts RenderGuiEvent.Post after
        // them.
        int w = f_92986_.m_91268_().m_85445_(), h = f_92986_.m_91268_().m_85446_();
        renderHealth(w, h, g);
        renderArmor(g, w, h);
        renderFood(w, h, g);
    }

    public void renderHealth(int width, int height, GuiGraphics g) {
        Player player = f_92986_.f_91074_;
        int health = (int) Math.ceil(player.m_21223_());
        m_168688_(g, player, width / 2 - 91, height - 39, 10, -1, player.m_21233_(), health, health, 0, false);
    }

    public void renderArmor(GuiGraphics g, int width, int height) {
        int armor = f_92986_.f_91074_.m_21230_();
        for (int i = 0; armor > 0 && i < 10; i++) g.m_280218_(GUI_ICONS_LOCATION, width / 2 - 91 + i * 8, height - 49, i * 2 + 1 < armor ? 34 : i * 2 + 1 == armor ? 25 : 16, 9, 9, 9);
    }

    public void renderFood(int width, int height, GuiGraphics g) {
        int food = f_92986_.f_91074_.m_36324_().m_38702_();
        for (int i = 0; i < 10; i++) {
            g.m_280218_(GUI_ICONS_LOCATION, width / 2 + 82 - i * 8, height - 39, 16, 27, 9, 9);
            if (i * 2 < food) g.m_280218_(GUI_ICONS_LOCATION, width / 2 + 82 - i * 8, height - 39, i * 2 + 1 < food ? 52 : 61, 27, 9, 9);
        }
    }
}
