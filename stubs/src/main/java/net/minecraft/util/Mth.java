// Stand-in for Minecraft (not the real class): the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
    /** sin. */
    public static float m_14031_(float value) {
        return (float) Math.sin(value);
    }

    /** cos. */
    public static float m_14089_(float value) {
        return (float) Math.cos(value);
    }

    /** clamp for ints. */
    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp for floats. */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** abs. */
    public static float m_14154_(float value) {
        return Math.abs(value);
    }

    /** lerp for floats. */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** lerp for ints. */
    public static int m_269140_(float delta, int start, int end) {
        return start + (int) Math.floor(delta * (end - start));
    }
}
