/*
 * Holds the one key mapping that opens the config GUI, defaulting to K and active only in game;
 * BelreNexMod registers it and KeyInputHandler polls it.
 */
package net.belrenex.com.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class Keybinds {
    public static final String KEY_CATEGORY_MODERN_JUJUTSU = "key.category.belrenex.modern_jujutsu";
    public static final String KEY_OPEN_CONFIG_GUI = "key.belrenex.open_config_gui";

    public static final KeyMapping OPEN_CONFIG_GUI_KEY = new KeyMapping(KEY_OPEN_CONFIG_GUI, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, KEY_CATEGORY_MODERN_JUJUTSU);
}
