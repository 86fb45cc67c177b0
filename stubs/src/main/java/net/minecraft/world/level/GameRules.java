// Stand-in for Minecraft (not the real class): a level's game rules; only integer rules are used here.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private final Map<Key<IntegerValue>, Integer> values = new HashMap<>();

    /** getInt: the rule's value, or its default when never set. */
    public int m_46215_(Key<IntegerValue> key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    public void set(Key<IntegerValue> key, int value) {
        values.put(key, value);
    }

    public static final class Key<T> {
        private final String id;
        private final int defaultValue;

        public Key(String id, int defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }
    }

    public static class IntegerValue {
    }
}
