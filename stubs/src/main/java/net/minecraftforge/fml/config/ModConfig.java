// Stand-in for Forge (not the real class): a registered config file of a mod.
package net.minecraftforge.fml.config;

public record ModConfig(Type type, IConfigSpec<?> spec, String fileName, String modId) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
