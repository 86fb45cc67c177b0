// Stand-in for Forge (not the real class): the physical side.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
