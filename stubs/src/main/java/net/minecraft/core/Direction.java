// Stand-in for Minecraft (not the real class): a block face, the side a capability is asked for.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
