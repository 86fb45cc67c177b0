// Stand-in for Forge (not the real class): a network channel; no server is connected, so it prints what is sent.
package net.minecraftforge.network.simple;

public class SimpleChannel {
    public void sendToServer(Object message) {
        System.out.println("sent " + message);
    }
}
