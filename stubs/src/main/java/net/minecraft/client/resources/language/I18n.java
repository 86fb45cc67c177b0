// Stand-in for Minecraft (not the real class): the client language, from each assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.client.resources.language;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import standin.ClassPathResources;

public class I18n {
    private static Map<String, String> language;

    /** A key with no translation comes back as itself. */
    public static String m_118938_(String key, Object... args) {
        String pattern = language().getOrDefault(key, key);
        try {
            return String.format(pattern, args);
        } catch (RuntimeException e) {
            return "Format error: " + pattern;
        }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            // Reads only en_us, once; the game's I18n uses the chosen language and is rebuilt on
            // every resource reload.
            for (URL file : new ClassPathResources().m_214159_("lang", id -> id.m_135815_().equals("lang/en_us.json")).values()) {
                try (Reader r = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("Bad language file " + file, e);
                }
            }
        }
        return language;
    }
}
