// Stand-in for Minecraft (not the real class): gives out the built-in shaders.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();

    /** getPositionColorShader. */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }
}
