/*
 * Press handler for the technique HUD mode button. Each press flips the mode in HudLayoutStore,
 * then relabels the button by reading the mode back from the store rather than from a local copy.
 */
package net.belrenex.com.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.belrenex.com.client.hud.HudLayoutStore;

public final class TechniqueHudModeButtonPress implements Button.OnPress {
    @Override
    public void m_93750_(Button button) {
        HudLayoutStore.toggleTechniqueHudMode();
        button.m_93666_(label());
    }

    public static Component label() {
        return Component.m_237113_(HudLayoutStore.useInsightTechniqueHud() ? "\u5de6\u4e0b\u8853\u5f0fHUD: Insight" : "\u5de6\u4e0b\u8853\u5f0fHUD: JujutsuCraft");
    }
}
