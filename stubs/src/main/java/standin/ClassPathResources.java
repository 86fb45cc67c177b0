// Stand-in for Minecraft's client resource manager: the assets/ folders of every class path entry.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Unlike the game's ordered pack stack, this scans the assets folder of every directory and jar on
 * java.class.path.
 */
public class ClassPathResources implements ResourceManager {
    @Override
    public Map<ResourceLocation, URL> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, URL> found = new TreeMap<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File root = new File(entry);
            try {
                if (root.isDirectory()) {
                    Path assets = root.toPath().resolve("assets");
                    if (!Files.isDirectory(assets)) continue;
                    try (Stream<Path> files = Files.walk(assets)) {
                        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            add(found, assets.relativize(f).toString().replace(File.separatorChar, '/'), f.toUri().toURL(), path, filter);
                        }
                    }
                } else if (root.isFile()) {
                    try (JarFile jar = new JarFile(root)) {
                        for (Enumeration<JarEntry> es = jar.entries(); es.hasMoreElements(); ) {
                            JarEntry je = es.nextElement();
                            if (!je.isDirectory() && je.getName().startsWith("assets/")) {
                                add(found, je.getName().substring(7), new URL("jar:" + root.toURI().toURL() + "!/" + je.getName()), path, filter);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    /** relative is "namespace/rest/of/path" under assets/. */
    private static void add(Map<ResourceLocation, URL> found, String relative, URL url, String path, Predicate<ResourceLocation> filter) {
        int slash = relative.indexOf('/');
        if (slash < 0 || !relative.startsWith(path + "/", slash + 1)) return;
        ResourceLocation id = ResourceLocation.m_135820_(relative.substring(0, slash) + ":" + relative.substring(slash + 1));
        // When the same location is found in several class path entries, the first entry listed
        // keeps it, whereas in the game the top pack wins.
        if (id != null && filter.test(id)) found.putIfAbsent(id, url);
    }
}
