/*
 * Draws the live HUD on each GUI render pre-pass at highest priority, when the modern HUD is
 * enabled and a local player exists. DomainExpansionRenderer is ticked first. If it reports its
 * fullscreen overlay as active, nothing else is drawn. Otherwise blending is set up once, the
 * combat, movement, defensive, ability and temp-status panels are drawn in that order, and Six
 * Eyes is drawn unless hologram mode is on. Blending is then turned off again.
 */
package net.belrenex.com.client;

import com.mojang.blaze3d.systems.RenderSystem;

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
import net.belrenex.com.client.hud.CombatHudRenderer;
import net.belrenex.com.client.hud.DefensiveHudRenderer;
import net.belrenex.com.client.hud.MovementHudRenderer;
import net.belrenex.com.client.hud.SixEyesHudRenderer;
import net.belrenex.com.client.hud.TempStatusHudRenderer;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.domain.DomainExpansionRenderer;

@Mod.EventBusSubscriber(modid = BelreNexMod.MODID, value = Dist.CLIENT)

public class ModernHudRenderer {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderHud(RenderGuiEvent.Pre event) {
        if (!ModernJujutsuConfig.ENABLE_MODERN_HUD.get()) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();

        // Domain Animation Fullscreen Overlay
        // While it is active, the other HUDs are skipped.
        boolean isAnimationOverlayActive = DomainExpansionRenderer.tickAndRender(gui, screenWidth, screenHeight, player,
                ModernJujutsuConfig.SHOW_DOMAIN_ANIMATION.get());

        // The domain renderer is called every frame the HUD is enabled. SHOW_DOMAIN_ANIMATION is
        // passed in as an argument rather than used to skip the call. Returning here happens
        // before blending is enabled, so no state needs restoring.
        if (isAnimationOverlayActive) {
            return;
        }
        
        // Blend state and an opaque white shader colour are set once for all panels, so a tint
        // left by earlier drawing does not carry into them.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // A fixed 0.15f is passed to the combat and temp-status renderers. HudLayoutScreen passes
        // 0.0f to the same parameter.
        float delta = 0.15f;

        // Render Combat HUD
        CombatHudRenderer.render(gui, screenWidth, screenHeight, player, delta, false);

        // Render Movement HUD
        MovementHudRenderer.render(gui, screenWidth, screenHeight, player, false);

        // Render Defensive HUD
        DefensiveHudRenderer.render(gui, screenWidth, screenHeight, player, false);

        // Render Abilities HUD
        AbilityHudRenderer.render(gui, screenWidth, screenHeight, player, false);

        // Render Temp Status HUD
        TempStatusHudRenderer.render(gui, screenWidth, screenHeight, player, delta, false);

        // Render Six Eyes HUD (not in hologram mode)
        if (!ModernJujutsuConfig.SIX_EYES_HOLOGRAM_MODE.get()) {
            // Every panel gets false as its last argument; HudLayoutScreen passes true there when
            // it draws the same renderers as previews.
            SixEyesHudRenderer.render(gui, screenWidth, screenHeight, player, false);
        }

        // Matches the enableBlend above; only reached when the panels were drawn.
        RenderSystem.disableBlend();
    }
}
