// Stand-in for Minecraft (not the real class): where batched world geometry would go; nothing is rendered.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
