// Stand-in for Minecraft (not the real class): one player's advancement progress on the server.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress());
    }
}
