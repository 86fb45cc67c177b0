/*
 * Keeps a static registry of domain definitions keyed by id and rebuilds it from JSON resources on
 * every reload. The base listener reads each JSON file under domain_definitions and passes the
 * parsed map to m_5787_, which forwards it to apply. apply empties the registry, then registers
 * each object in a file's "themes" array, or the root object itself when it has an "id".
 * getDomainData reads the same registry, so lookups reflect the most recent apply.
 */
package net.belrenex.com.domain;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.belrenex.com.util.ColorUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DomainManager extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Logger LOGGER = LogManager.getLogger();

    public DomainManager() {
        super(GSON, "domain_definitions");
    }

    /**
     * getOrDefault evaluates its fallback eagerly, so a default named "Unknown Domain" is built on
     * every call, though only ids missing from the registry receive it.
     */
    public static DomainData getDomainData(int domainId) {
        return DOMAIN_REGISTRY.getOrDefault(domainId, DomainData.createDefault("Unknown Domain"));
    }

    /**
     * Written only by parseAndRegisterDomain during apply; an entry whose id is already present
     * replaces the earlier one.
     */
    private static final Map<Integer, DomainData> DOMAIN_REGISTRY = new HashMap<>();

    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Clearing first means ids whose files were removed, or that now fail to parse, disappear
        // on reload instead of lingering.
        DOMAIN_REGISTRY.clear();

        for (Map.Entry<ResourceLocation, JsonElement> entry : objects.entrySet()) {
            ResourceLocation location = entry.getKey();
            JsonElement element = entry.getValue();

            try {
                if (!element.isJsonObject()) continue;
                JsonObject root = element.getAsJsonObject();

                // A "themes" array wins over a root-level "id"; items in the array that are not
                // objects are skipped without a log.
                if (root.has("themes") && root.get("themes").isJsonArray()) {
                    JsonArray themes = root.getAsJsonArray("themes");
                    for (JsonElement themeElement : themes) {
                        if (themeElement.isJsonObject()) {
                            parseAndRegisterDomain(themeElement.getAsJsonObject(), location.toString());
                        }
                    }
                } 
                else if (root.has("id")) {
                    parseAndRegisterDomain(root, location.toString());
                }

            } catch (Exception e) {
                // Catching per file keeps one malformed file from stopping the rest of the reload.
                LOGGER.error("Failed to parse Domain JSON: {}", location, e);
            }
        }

        LOGGER.info("Loaded {} Domain Definitions.", DOMAIN_REGISTRY.size());
    }

    private void parseAndRegisterDomain(JsonObject json, String source) {
        try {
            if (!json.has("id")) {
                LOGGER.warn("Skipping domain entry in {} missing 'id'.", source);
                return;
            }

            // A non-numeric id throws here; the catch below drops just this entry, so its siblings
            // in the same themes array still load.
            int id = json.get("id").getAsInt();
            String displayName = json.has("displayName") ? json.get("displayName").getAsString() : "Unknown Domain";

            // Absent color keys keep these defaults; a color string that is present but cannot be
            // parsed gets ColorUtil's fallback 0xFFFFFFFF instead.
            int primary = 0xFF000020; 
            if (json.has("primaryColor")) {
                primary = ColorUtil.parseColor(json.get("primaryColor").getAsString());
            }

            int secondary = 0xFF00DDFF; 
            if (json.has("secondaryColor")) {
                secondary = ColorUtil.parseColor(json.get("secondaryColor").getAsString());
            }

            ResourceLocation soundEvent = null;
            // A missing key, a non-primitive value or a blank string leaves the sound null; a null
            // parse result is stored as well, after the warning.
            if (json.has("soundEvent") && json.get("soundEvent").isJsonPrimitive()) {
                String soundId = json.get("soundEvent").getAsString();
                if (!soundId.isBlank()) {
                    soundEvent = ResourceLocation.m_135820_(soundId);
                    if (soundEvent == null) {
                        LOGGER.warn("Invalid soundEvent ResourceLocation format '{}' in {}", soundId, source);
                    }
                }
            }

            DOMAIN_REGISTRY.put(id, new DomainData(displayName, primary, secondary, soundEvent));

        } catch (Exception e) {
            LOGGER.error("Error parsing domain entry in {}", source, e);
        }
    }

    // Reload entry point; delegates to apply.
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager manager, ProfilerFiller filler) {
        apply(objects, manager, filler);
    }
}
