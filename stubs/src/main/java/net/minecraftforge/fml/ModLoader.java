// Stand-in for Forge's mod loader (not the real class): loads each mod named in a META-INF/mods.toml on the class path.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import standin.ClassPathResources;

public class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** A class's @Mod id, or its @EventBusSubscriber settings, read from its bytes without loading it. */
    private static final class Scanned {
        String name;
        String modId;
        boolean subscriber;
        String subscriberModId = "";
        List<String> dists = new ArrayList<>(List.of("CLIENT", "DEDICATED_SERVER"));
        String bus = "FORGE";
    }

    private final List<EventBus> modBuses = new ArrayList<>();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();

    /** Constructs the mods, registers their client subscribers, loads their configs, then posts the registration events. */
    public void load(Minecraft minecraft) throws IOException {
        List<URL> tomls = Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"));
        for (URL toml : tomls) {
            List<String> modIds = new ArrayList<>();
            try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mods = new TomlParser().parse(reader).get("mods");
                for (Config mod : mods) modIds.add(mod.get("modId"));
            }
            List<Scanned> classes = scan(toml);
            for (String modId : modIds) loadMod(modId, classes);
        }
        // Every registered config, whatever its type, is read at start from the config folder
        // under the working directory, while Forge reads SERVER configs from the world's
        // serverconfig folder when a server starts and watches its config files for changes.
        for (ModConfig config : ModLoadingContext.get().configs) {
            Path file = Paths.get(System.getProperty("user.dir"), "config", config.fileName());
            config.spec().load(file);
            System.out.println("config " + config.type() + " " + config.fileName() + " (" + config.modId() + ")");
        }
        // Only these two registration events are posted on each mod bus, so listeners here never
        // receive the lifecycle events Forge also fires, such as FMLCommonSetupEvent and
        // FMLClientSetupEvent.
        for (EventBus bus : modBuses) {
            bus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
            bus.post(new RegisterClientReloadListenersEvent(reloadListeners));
        }
        minecraft.keyMappings.forEach(k -> System.out.println("key mapping " + k.m_90860_() + " " + k.m_90863_().getString()));
        reload();
    }

    /** Runs every registered reload listener over the class path's assets. */
    public void reload() {
        // Listeners run one after another on the calling thread over class path assets only, not
        // through Minecraft's resource manager, resource packs and background preparation.
        for (PreparableReloadListener listener : reloadListeners) {
            listener.reload(new ClassPathResources());
            System.out.println("reloaded " + listener.getClass().getName());
        }
    }

    private void loadMod(String modId, List<Scanned> classes) {
        EventBus modBus = new EventBus();
        modBuses.add(modBus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModLoadingContext.get().activeModId = modId;
        try {
            for (Scanned c : classes) {
                if (modId.equals(c.modId)) {
                    Class.forName(c.name).getConstructor().newInstance();
                    System.out.println("mod " + modId + " constructed " + c.name);
                }
            }
            for (Scanned c : classes) {
                String owner = c.subscriberModId.isEmpty() ? modId : c.subscriberModId;
                if (c.subscriber && owner.equals(modId) && c.dists.contains("CLIENT")) {
                    ("MOD".equals(c.bus) ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(c.name));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load mod " + modId, e);
        } finally {
            FMLJavaModLoadingContext.set(null);
            ModLoadingContext.get().activeModId = null;
        }
    }

    /** Reads the annotations of every class beside the mods.toml (its directory or jar). */
    private static List<Scanned> scan(URL toml) throws IOException {
        Map<String, byte[]> classes = new TreeMap<>();
        if ("jar".equals(toml.getProtocol())) {
            File jarFile = new File(((JarURLConnection) toml.openConnection()).getJarFileURL().getPath());
            try (JarFile jar = new JarFile(jarFile)) {
                for (JarEntry e : Collections.list(jar.entries())) {
                    if (e.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(e)) {
                            classes.put(e.getName(), in.readAllBytes());
                        }
                    }
                }
            }
        } else {
            Path root = Paths.get(toml.getPath()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    classes.put(root.relativize(f).toString(), Files.readAllBytes(f));
                }
            } catch (UncheckedIOException e) {
                throw e.getCause();
            }
        }
        List<Scanned> out = new ArrayList<>();
        for (byte[] bytes : classes.values()) {
            Scanned s = new Scanned();
            new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    s.name = name.replace('/', '.');
                }

                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (MOD.equals(descriptor)) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String name, Object value) {
                                s.modId = (String) value;
                            }
                        };
                    }
                    if (!SUBSCRIBER.equals(descriptor)) return null;
                    s.subscriber = true;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if ("modid".equals(name)) s.subscriberModId = (String) value;
                        }

                        @Override
                        public void visitEnum(String name, String descriptor, String value) {
                            if ("bus".equals(name)) s.bus = value;
                        }

                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            s.dists.clear();
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String n, String d, String value) {
                                    s.dists.add(value);
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
            if (s.modId != null || s.subscriber) out.add(s);
        }
        return out;
    }
}
