/*
 * Settings screen with one toggle button per Boolean entry of ModernJujutsuConfig, plus buttons to
 * open the layout editor, to save and leave, and to switch the technique HUD mode. A toggle writes
 * its entry as soon as it is pressed and relabels itself from the value just written.
 * ModernJujutsuConfig.SPEC.save() runs in m_7379_, which the Save & Close button calls. The layout
 * is a fixed grid: one full-width row, then two centred columns with rows 24 pixels apart.
 */
package net.belrenex.com.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;
import net.belrenex.com.client.i18n.HudTranslations;
import net.belrenex.com.config.ModernJujutsuConfig;

import org.jetbrains.annotations.NotNull;

public class ModernHudConfigScreen extends Screen {

    public ModernHudConfigScreen() {
        super(Component.m_237113_(HudTranslations.localize("Modern Jujutsu HUD Config")));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        int startY = 40;
        int spacing = 24;
        // The columns are 150 wide with a 10-pixel gap, and the 310-wide rows span both. With
        // f_96543_ = 400, centerX is 200, so the columns cover 45–195 and 205–355.
        int leftX = centerX - 155;
        int rightX = centerX + 5;
        int w = 150;
        int h = 20;

        // 1. 上部：メイン設定
        this.m_142416_(createToggleButton(leftX, startY, 310, h, HudTranslations.localize("Modern HUD"), ModernJujutsuConfig.ENABLE_MODERN_HUD));

        // 2. 各モジュールの有効化 (2列)
        int currentY = startY + spacing;
        this.m_142416_(createToggleButton(leftX, currentY, w, h, HudTranslations.localize("Combat HUD"), ModernJujutsuConfig.SHOW_COMBAT_HUD));
        this.m_142416_(createToggleButton(rightX, currentY, w, h, HudTranslations.localize("Abilities HUD"), ModernJujutsuConfig.SHOW_ABILITIES_HUD));

        currentY += spacing;
        this.m_142416_(createToggleButton(leftX, currentY, w, h, HudTranslations.localize("Movement HUD"), ModernJujutsuConfig.SHOW_MOVEMENT_HUD));
        this.m_142416_(createToggleButton(rightX, currentY, w, h, HudTranslations.localize("Technique"), ModernJujutsuConfig.SHOW_TECHNIQUE_ABILITY));

        currentY += spacing;
        this.m_142416_(createToggleButton(leftX, currentY, w, h, HudTranslations.localize("Defensive HUD"), ModernJujutsuConfig.SHOW_DEFENSIVE_HUD));
        this.m_142416_(createToggleButton(rightX, currentY, w, h, HudTranslations.localize("Simple Domain"), ModernJujutsuConfig.SHOW_SIMPLE_DOMAIN_ABILITY));

        currentY += spacing;
        this.m_142416_(createToggleButton(leftX, currentY, w, h, HudTranslations.localize("Temp Status"), ModernJujutsuConfig.SHOW_TEMP_STATUS_HUD));
        this.m_142416_(createToggleButton(rightX, currentY, w, h, HudTranslations.localize("RCT"), ModernJujutsuConfig.SHOW_RCT_ABILITY));

        currentY += spacing;
        this.m_142416_(createToggleButton(leftX, currentY, w, h, HudTranslations.localize("Six Eyes"), ModernJujutsuConfig.SHOW_SIX_EYES_HUD));
        this.m_142416_(createToggleButton(rightX, currentY, w, h, HudTranslations.localize("Domain Amp"), ModernJujutsuConfig.SHOW_DOMAIN_AMP_ABILITY));

        currentY += spacing;
        this.m_142416_(createToggleButton(leftX, currentY, w, h, HudTranslations.localize("Six Eyes Hologram"), ModernJujutsuConfig.SIX_EYES_HOLOGRAM_MODE));
        this.m_142416_(createToggleButton(rightX, currentY, w, h, HudTranslations.localize("Domain Anim"), ModernJujutsuConfig.SHOW_DOMAIN_ANIMATION));

        // 3. ボタン
        currentY += spacing;
        currentY += spacing;
        currentY += 8; // Spacing for buttons
        // Each press builds a fresh HudLayoutScreen, so its item list is created anew every time.
        this.m_142416_(Button.m_253074_(Component.m_237113_(HudTranslations.localize("Edit Layout")), btn -> this.f_96541_.m_91152_(new HudLayoutScreen()))
                .m_252987_(leftX, currentY, w, h)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(HudTranslations.localize("Save & Close")), btn -> this.m_7379_())
                .m_252987_(rightX, currentY, w, h)
                .m_253136_());

        // 左下術式HUDの表示切替（Insight / JujutsuCraft）
        this.m_142416_(Button.m_253074_(TechniqueHudModeButtonPress.label(), new TechniqueHudModeButtonPress())
                .m_252987_(this.f_96543_ / 2 - 155, 208, 310, 20).m_253136_());
    }

    /**
     * The lambda reads the entry again on each press instead of using the value from build time,
     * so it flips whatever is current. The new label is built from the value just written.
     */
    private Button createToggleButton(int x, int y, int width, int height, String labelPrefix, ForgeConfigSpec.BooleanValue configEntry) {
        return Button.m_253074_(getButtonText(labelPrefix, configEntry.get()), button -> {
            boolean newValue = !configEntry.get();
            configEntry.set(newValue);
            button.m_93666_(getButtonText(labelPrefix, newValue));
        }).m_252987_(x, y, width, height).m_253136_();
    }

    private Component getButtonText(String prefix, boolean value) {
        // The § codes colour only the ON or OFF word and leave the prefix text unchanged.
        String color = value ? "\u00a7a" : "\u00a7c";
        return Component.m_237113_(prefix + ": " + color + (value ? HudTranslations.localize("ON") : HudTranslations.localize("OFF")));
    }

    private Button createModifierButton(int x, int y, int width, int height, String labelPrefix, ForgeConfigSpec.ConfigValue<String> configEntry) {
        return Button.m_253074_(getModifierButtonText(labelPrefix, configEntry.get()), button -> {
            String current = configEntry.get().toUpperCase();
            String next;
            switch (current) {
                case "NONE": next = current.equals(HudTranslations.localize("NONE")) ? "SHIFT" : HudTranslations.localize("NONE"); break;
                case "SHIFT": next = "CTRL"; break;
                case "CTRL": next = "ALT"; break;
                case "ALT": next = HudTranslations.localize("NONE"); break;
                default: next = HudTranslations.localize("NONE"); break;
            }
            configEntry.set(next);
            button.m_93666_(getModifierButtonText(labelPrefix, next));
        }).m_252987_(x, y, width, height).m_253136_();
    }

    private Component getModifierButtonText(String prefix, String value) {
        return Component.m_237113_(prefix + ": \u00a7e" + value.toUpperCase());
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);
        // The title is drawn at y = 20, above the first button row at 40, before super renders the
        // added buttons.
        gui.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Saving comes before super, so the spec is written on every path that goes through
        // m_7379_, not only the Save & Close button.
        ModernJujutsuConfig.SPEC.save();
        super.m_7379_();
    }
}
