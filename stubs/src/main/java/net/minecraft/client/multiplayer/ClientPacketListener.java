// Stand-in for Minecraft (not the real class): the client end of the connection, holding what the server has sent.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements();

    public ClientAdvancements m_105145_() {
        return advancements;
    }
}
