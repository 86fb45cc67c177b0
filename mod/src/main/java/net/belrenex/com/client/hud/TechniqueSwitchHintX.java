/*
 * Builds a HUD hint that joins a label component from "ji.hud.technique_switch" with the text of
 * the switch-cursed-technique key. It returns "" when the entity is null, the mapping or key text
 * is missing, or any call throws.
 */
package net.belrenex.com.client.hud;

import net.mcreator.jujutsucraft.init.JujutsucraftModKeyMappings;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public final class TechniqueSwitchHintX {
    private TechniqueSwitchHintX() {
    }

    public static String execute(Entity entity) {
        if (entity == null) return "";
        try {
            KeyMapping mapping = JujutsucraftModKeyMappings.KEY_SWITCH_CURSED_TECHNIQUE;
            if (mapping == null) return "";
            String key = mapping.m_90863_().getString();
            if (key == null || key.isEmpty()) return "";
            // For a key shown as R, the result is the label text followed by ": R".
            return Component.m_237115_("ji.hud.technique_switch").getString() + ": " + key;
        } catch (Throwable ignored) {
            return "";
        }
    }
}
