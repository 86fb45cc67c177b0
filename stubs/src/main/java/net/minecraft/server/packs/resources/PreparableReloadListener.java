// Stand-in for Minecraft (not the real class): something rebuilt when resources (re)load; here the reload runs at once.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
