// Part of the stand-in for the Forge mod launcher's Mixin support: the Java agent that applies Mixin at class-load time.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/", "standin/"};
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());

    private MixinAgent() {
    }

    /** Starts Mixin with the configs named in {@code args} (comma-separated) and hooks its transformer into class loading. */
    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        if (args != null) {
            for (String config : args.split(",")) {
                if (!config.isBlank()) {
                    Mixins.addConfiguration(config.trim());
                }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandinMixinService service = (StandinMixinService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.createTransformer();

        Runtime.getRuntime().addShutdownHook(new Thread(MixinAgent::haltOnFailures, "mixin-failure-check"));
        inst.addTransformer(new Transformer(transformer));
    }

    /** The classes whose transformation failed, each with its exception; empty when all went well. */
    public static List<String> failures() {
        synchronized (FAILURES) {
            return new ArrayList<>(FAILURES);
        }
    }

    private static void haltOnFailures() {
        List<String> failures = failures();
        if (!failures.isEmpty()) {
            System.err.println("[standin] " + failures.size() + " class(es) failed Mixin transformation:");
            for (String failure : failures) {
                System.err.println("[standin]   " + failure);
            }
            System.err.flush();
            // One failed class is enough to end the JVM with status 3 at shutdown, and halting
            // here overrides whatever exit code it was leaving with.
            Runtime.getRuntime().halt(3);
        }
    }

    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer transformer;

        Transformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                                ProtectionDomain protectionDomain, byte[] classfileBuffer) {
            // Only classes defined by the system class loader go through Mixin; anything loaded by
            // another loader is left untransformed.
            if (className == null || loader != ClassLoader.getSystemClassLoader()) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return null;
                }
            }
            String name = className.replace('/', '.');
            try {
                byte[] result = transformer.transformClassBytes(name, name, classfileBuffer);
                // Returning null tells the JVM to keep the original bytes, so a class Mixin left
                // unchanged is not replaced.
                return result == null || Arrays.equals(result, classfileBuffer) ? null : result;
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                FAILURES.add(name + ": " + t + (cause != t ? " (caused by " + cause + ")" : ""));
                System.err.println("[standin] Mixin transformation of " + name + " failed:");
                t.printStackTrace();
                return null;
            }
        }
    }
}
