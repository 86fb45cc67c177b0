// Stand-in for Minecraft (not the real class): what the crosshair points at.
package net.minecraft.world.phys;

public abstract class HitResult {
}
