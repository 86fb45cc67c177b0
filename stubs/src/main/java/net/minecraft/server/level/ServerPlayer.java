// Stand-in for Minecraft (not the real class): a player as the server sees it.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(MinecraftServer server) {
        this.f_8924_ = server;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }
}
