/*
 * Color helpers for ints packed with alpha in the top byte, then red, green and blue: cached hex
 * parsing, alpha scaling, and per-channel blending, with a java.awt.Color blend alongside.
 */
package net.belrenex.com.util;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.Mth;

public class ColorUtil {

    private static final Map<String, Integer> colorCache = new ConcurrentHashMap<>();

    public static int parseColor(String colorStr) {
        // Each distinct input stays cached, invalid ones included; "#FF8800" and "FF8800" are
        // separate keys, and a null string throws from the map.
        return colorCache.computeIfAbsent(colorStr, s -> {
            try {
                
                if (s.startsWith("#")) s = s.substring(1);
                long longVal = Long.parseLong(s, 16);
                
                // Parsing as a long admits eight digits above 7FFFFFFF, and the cast keeps the low
                // 32 bits, so "80FF8800" gives 0x80FF8800 while "FF8800" gets 0xFF on top; other
                // lengths give 0xFFFFFFFF.
                if (s.length() == 6) return (int) (0xFF000000L | longVal);
                if (s.length() == 8) return (int) longVal;
            } catch (NumberFormatException e) {
                return 0xFFFFFFFF; 
            }
            return 0xFFFFFFFF;
        });
    }

    public static int applyAlpha(int color, float alpha) {
        
        int originalAlpha = (color >> 24) & 0xFF;
        // The old alpha is scaled rather than replaced: 0xFF with alpha 0.5 gives 1.0 * 0.5 * 255
        // = 127.5, which the int cast turns into 127.
        int newAlpha = Mth.m_14045_((int)((originalAlpha / 255.0f) * alpha * 255.0f), 0, 255);
        return (color & 0x00FFFFFF) | (newAlpha << 24);
    }

    public static int interpolateColor(int c1, int c2, float t) {
        
        t = Mth.m_14036_(t, 0f, 1f);
        int r = Mth.m_269140_(t, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
        int g = Mth.m_269140_(t, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
        int b = Mth.m_269140_(t, c1 & 0xFF, c2 & 0xFF);
        int a = Mth.m_269140_(t, (c1 >> 24) & 0xFF, (c2 >> 24) & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static Color interpolateColor(Color c1, Color c2, float t) {

        t = Mth.m_14036_(t, 0f, 1f);
        int r = (int) Mth.m_14179_(t, c1.getRed(), c2.getRed());
        int g = (int) Mth.m_14179_(t, c1.getGreen(), c2.getGreen());
        int b = (int) Mth.m_14179_(t, c1.getBlue(), c2.getBlue());
        int a = (int) Mth.m_14179_(t, c1.getAlpha(), c2.getAlpha());
        return new Color(r, g, b, a);
    }

}
