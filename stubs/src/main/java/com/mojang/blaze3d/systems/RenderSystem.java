// Stand-in for Minecraft (not the real class): render state calls; there is no GPU here, so they do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static void lineWidth(float width) {
    }

    public static void enableScissor(int x, int y, int width, int height) {
    }

    public static void disableScissor() {
    }

    public static void applyModelViewMatrix() {
    }

    public static void runAsFancy(Runnable draw) {
        draw.run();
    }
}
