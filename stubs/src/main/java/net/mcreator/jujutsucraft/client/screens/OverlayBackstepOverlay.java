// Stand-in for the host mod (not the real class): one of its HUD overlays; it draws a line naming itself.
package net.mcreator.jujutsucraft.client.screens;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraft", value = Dist.CLIENT)
public class OverlayBackstepOverlay {
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void eventHandler(RenderGuiEvent.Pre event) {
        if (Minecraft.m_91087_().f_91074_ == null) return;
        event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, "host overlay OverlayBackstepOverlay", 2, 2, 0xFFFFFF, false);
    }
}
