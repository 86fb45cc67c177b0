// Stand-in for Minecraft (not the real class): takes the vertices of one shape; nothing reaches a GPU.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    /** begin. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer m_193479_(int argb) {
        return this;
    }

    @Override
    public void m_5752_() {
    }

    /** end. */
    public RenderedBuffer m_231175_() {
        return new RenderedBuffer();
    }

    public static class RenderedBuffer {
    }
}
