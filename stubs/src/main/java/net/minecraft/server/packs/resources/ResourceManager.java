// Stand-in for Minecraft (not the real class): the loaded resource packs.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** listResources: every file under assets/&lt;namespace&gt;/&lt;path&gt;/ whose id passes the filter. */
    Map<ResourceLocation, URL> m_214159_(String path, Predicate<ResourceLocation> filter);
}
