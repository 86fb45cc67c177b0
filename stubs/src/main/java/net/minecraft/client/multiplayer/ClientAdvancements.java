// Stand-in for Minecraft (not the real class): the advancement progress the server has sent to this client.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class ClientAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    /** Progress as the server sends it (the client's advancement command). */
    public void update(Advancement advancement, AdvancementProgress value) {
        progress.put(advancement, value);
    }
}
