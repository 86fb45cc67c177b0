/*
 * Button press handler that flips the HudLayoutStore technique HUD mode and then relabels the
 * button from the new state through label(), which can also supply the initial text.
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
        // Reads the current mode, so calling it after the toggle shows the updated choice.
        return Component.m_237113_(HudLayoutStore.useInsightTechniqueHud() ? "左下術式HUD: Insight" : "左下術式HUD: JujutsuCraft");
    }
}
