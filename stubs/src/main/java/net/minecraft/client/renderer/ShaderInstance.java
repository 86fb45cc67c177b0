// Stand-in for Minecraft (not the real class): a GPU shader program.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
