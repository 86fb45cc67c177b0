/*
 * Holds the translation keys and the single key mapping. The mod entry point registers that
 * mapping, and KeyInputHandler polls it to open the config screen.
 */
package net.belrenex.com.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

public class Keybinds {

    public static final String KEY_CATEGORY_MODERN_JUJUTSU = "key.category.belrenex.modern_jujutsu";
    public static final String KEY_OPEN_CONFIG_GUI = "key.belrenex.open_config_gui";

    /**
     * IN_GAME conflict context: this mapping only conflicts with keys that are also active in
     * game.
     */
    public static final KeyMapping OPEN_CONFIG_GUI_KEY = new KeyMapping(
            KEY_OPEN_CONFIG_GUI,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            75, // K
            KEY_CATEGORY_MODERN_JUJUTSU
    );
}
