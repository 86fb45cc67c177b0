// Stand-in for the host mod (not the real class): its key mappings that this mod reads.
package net.mcreator.jujutsucraft.init;

import net.minecraft.client.KeyMapping;

public class JujutsucraftModKeyMappings {
    public static final KeyMapping KEY_SWITCH_CURSED_TECHNIQUE = new KeyMapping("key.jujutsucraft.key_switch_cursed_technique", 'C', "key.categories.jujutsucraft");
}
