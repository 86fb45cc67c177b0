/*
 * Draws this mod's overlay before each GUI render pass when the modern HUD config is on, letting a
 * running domain expansion animation replace the extra info HUD for that frame.
 */
package net.belrenex.com.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.belrenex.com.client.hud.ExtraInfoHud;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.domain.DomainExpansionRenderer;

@Mod.EventBusSubscriber(modid = "belrenex", value = Dist.CLIENT)
public class ModernHudRenderer {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderHud(RenderGuiEvent.Pre event) {
        Object enabled = ModernJujutsuConfig.ENABLE_MODERN_HUD.get();
        // Any value other than Boolean true, including null, disables the whole overlay.
        if (!(enabled instanceof Boolean) || !((Boolean) enabled)) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Frames without a local player draw nothing.
        if (player == null) return;

        GuiGraphics gfx = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        Object showDomain = ModernJujutsuConfig.SHOW_DOMAIN_ANIMATION.get();
        // A non-Boolean config value counts as false here.
        boolean showDomainAnim = showDomain instanceof Boolean && (Boolean) showDomain;

        // The domain animation takes over the HUD while it is playing
        if (DomainExpansionRenderer.tickAndRender(gfx, sw, sh, player, showDomainAnim)) {
            return;
        }

        // Reached only when the domain renderer returned false for this frame.
        ExtraInfoHud.render(gfx, player);
    }
}
