// Stand-in for Minecraft (not the real class): an NBT value.
package net.minecraft.nbt;

public interface Tag {
}
