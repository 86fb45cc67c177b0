// Stand-in for Minecraft (not the real class): the server that runs inside the client in single player.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
