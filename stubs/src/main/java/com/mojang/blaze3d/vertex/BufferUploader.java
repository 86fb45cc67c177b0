// Stand-in for Minecraft (not the real class): would upload a finished shape to the GPU; there is none here.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /** drawWithShader. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
