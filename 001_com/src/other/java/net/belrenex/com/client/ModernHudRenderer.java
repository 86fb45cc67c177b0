/*
 * Draws this mod's client HUD from Forge's RenderGuiEvent.Pre at highest listener priority. It
 * stops early unless ENABLE_MODERN_HUD holds a Boolean true and a local player exists.
 * DomainExpansionRenderer then gets the first turn, and if it reports it drew, every other HUD
 * part is skipped that frame. Otherwise the combat, charge line, technique charge and Six Eyes
 * renderers run in that order.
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
import net.belrenex.com.client.hud.ChargeLineHd;
import net.belrenex.com.client.hud.CombatHudRenderer;
import net.belrenex.com.client.hud.SixEyesAnalysisHud;
import net.belrenex.com.client.hud.TechniqueChargeHud;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.domain.DomainExpansionRenderer;

@Mod.EventBusSubscriber(modid = "belrenex", value = Dist.CLIENT)
public class ModernHudRenderer {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderHud(RenderGuiEvent.Pre event) {
        Object enabled = ModernJujutsuConfig.ENABLE_MODERN_HUD.get();
        // The instanceof check treats a missing or non-Boolean value the same as false, so the
        // cast can never throw.
        if (!(enabled instanceof Boolean) || !(Boolean) enabled) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        // 領域展開アニメーションをオーバーレイとして描画
        Object showDomainAnimation = ModernJujutsuConfig.SHOW_DOMAIN_ANIMATION.get();
        // The animation flag is passed in rather than checked here, so tickAndRender runs on every
        // frame that gets this far; only its return value decides whether the rest is hidden.
        boolean domainShown =
                DomainExpansionRenderer.tickAndRender(gui, sw, sh, player,
                        showDomainAnimation instanceof Boolean
                                && (Boolean) showDomainAnimation);
        if (domainShown) {
            // アニメーション中は他のHUDを隠す
            return;
        }

        CombatHudRenderer.render(gui, sw, sh, player, 1f, false);

        // チャージ線
        ChargeLineHd.render(gui, player);
        // チャージ表示
        TechniqueChargeHud.render(gui, player);
        // 六眼分析
        SixEyesAnalysisHud.render(gui, player);
    }
}
