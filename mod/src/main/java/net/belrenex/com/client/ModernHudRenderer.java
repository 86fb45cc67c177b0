/*
 * Draws the mod's HUD each frame in Forge's pre-render GUI event by passing the frame's
 * GuiGraphics, the window size from the event and the local player to a fixed sequence of HUD
 * renderers. It stops early when the modern HUD setting is off, when there is no local player, or
 * when the domain expansion renderer reports that it drew this frame. This class keeps no state
 * between frames, and every setting is read again on each call.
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
import net.belrenex.com.BelreNexMod;
import net.belrenex.com.client.hud.AbilityHudRenderer;
import net.belrenex.com.client.hud.ChargeLineHd;
import net.belrenex.com.client.hud.CombatHudRenderer;
import net.belrenex.com.client.hud.DefensiveHudRenderer;
import net.belrenex.com.client.hud.MovementHudRenderer;
import net.belrenex.com.client.hud.SimpleDomainCooldownV5;
import net.belrenex.com.client.hud.SixEyesAnalysisHud;
import net.belrenex.com.client.hud.TechniqueChargeHud;
import net.belrenex.com.client.hud.TempStatusHudRenderer;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.domain.DomainExpansionRenderer;

@Mod.EventBusSubscriber(modid = BelreNexMod.MODID, value = Dist.CLIENT)
public class ModernHudRenderer {

    /**
     * HIGHEST priority so this HUD draws before other handlers of the same event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderHud(RenderGuiEvent.Pre event) {
        // A value that is not a Boolean counts as disabled.
        Object enabledValue = ModernJujutsuConfig.ENABLE_MODERN_HUD.get();
        if (!(enabledValue instanceof Boolean enabled) || !enabled) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Without a local player there is nothing to draw, so the frame is skipped before any
        // renderer runs.
        if (player == null) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int w = event.getWindow().m_85445_();
        int h = event.getWindow().m_85446_();

        Object showAnimValue = ModernJujutsuConfig.SHOW_DOMAIN_ANIMATION.get();
        // Same rule as the enable flag: anything other than a Boolean true turns the animation
        // setting off.
        boolean showAnimSetting = showAnimValue instanceof Boolean b && b;
        // While the domain renderer reports it drew, the rest of the HUD is skipped for this
        // frame.
        if (DomainExpansionRenderer.tickAndRender(guiGraphics, w, h, player, showAnimSetting)) {
            return;
        }

        // Call order is draw order, so each renderer below paints over the ones called before it.
        CombatHudRenderer.render(guiGraphics, w, h, player, 1.0f, false);
        MovementHudRenderer.render(guiGraphics, w, h, player, false);
        DefensiveHudRenderer.render(guiGraphics, w, h, player, false);
        AbilityHudRenderer.render(guiGraphics, w, h, player, false);
        TempStatusHudRenderer.render(guiGraphics, w, h, player, 1.0f, false);
        // These renderers take only the graphics and the player, not the window width and height.
        ChargeLineHd.render(guiGraphics, player);
        SimpleDomainCooldownV5.render(guiGraphics, player);
        
        TechniqueChargeHud.render(guiGraphics, player);
        SixEyesAnalysisHud.render(guiGraphics, player);

    }
}
