// Stand-in for Minecraft (not the real class): the world as procedures see it.
package net.minecraft.world.level;

public interface LevelAccessor {
}
