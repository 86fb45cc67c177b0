// Stand-in for Minecraft (not the real class): the server's advancements; every valid id stands for one.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.computeIfAbsent(id, Advancement::new);
    }
}
