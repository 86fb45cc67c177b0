// Stand-in for the host mod (not a real class of it): what each procedure returns for an entity, set with the proc command.
package net.mcreator.jujutsucraft.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public class ProcedureValues {
    private static final Map<Entity, Map<String, String>> VALUES = new WeakHashMap<>();

    public static void set(Entity entity, String procedure, String value) {
        VALUES.computeIfAbsent(entity, e -> new HashMap<>()).put(procedure, value);
    }

    /** Unset text procedures return "". */
    static String text(Entity entity, String procedure) {
        return VALUES.getOrDefault(entity, Map.of()).getOrDefault(procedure, "");
    }

    static boolean flag(Entity entity, String procedure) {
        return Boolean.parseBoolean(text(entity, procedure));
    }

    static double number(Entity entity, String procedure) {
        String v = text(entity, procedure);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
