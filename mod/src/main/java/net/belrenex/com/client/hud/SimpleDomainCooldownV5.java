/*
 * Draws the remaining simple domain cooldown on the HUD and reaches every game class through
 * reflection. render resolves the effect from the JujutsuCraft effect holder, gets the player's
 * active instance, reads its duration in ticks, gets the client font, and then draws through
 * HudElementDraw.drawKey at a fixed spot. If any step yields nothing or throws, nothing is drawn
 * for that call.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import net.belrenex.com.client.i18n.InsightI18nV5;

/** simple_domain_cooldown の残り秒数を HUD に表示する。 */
public final class SimpleDomainCooldownV5 {
    private SimpleDomainCooldownV5() {}

    public static void render(Object graphics, Object player) {
        try { if (graphics == null || player == null) return; Object effect = resolveEffect(); if (effect == null) return; Object instance = getEffect(player, effect); if (instance == null) return; int ticks = duration(instance); if (ticks <= 0) return; Object font = minecraftFont(); if (font == null) return;
            // Ticks become seconds at 20 per second, so 130 ticks shows "6.5s". Locale.ROOT keeps
            // the decimal point a dot.
            String text = String.format(Locale.ROOT, "%.1fs", ticks / 20.0D); HudElementDraw.drawKey(graphics, font, "simple_domain_cooldown", InsightI18nV5.tr("ji.hud.simple_domain_cooldown", "Simple Domain CT") + ": " + text, 5, 169, 0xFFD866, true);
        } catch (Throwable ignored) {}
    }

    /**
     * The holder's no-argument get() returns the effect itself.
     */
    private static Object resolveEffect() { try { Object holder = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects").getField("COOLDOWN_TIME_SIMPLE_DOMAIN").get(null); for (Method m : holder.getClass().getMethods()) if (m.getName().equals("get") && m.getParameterCount() == 0) return m.invoke(holder); } catch (Throwable ignored) {} return null; }

    /**
     * Each of the two names is tried in turn on any one-argument method, and the first non-null
     * result wins.
     */
    private static Object getEffect(Object player, Object effect) { for (String name : new String[]{"m_21124_", "getEffect"}) try { for (Method m : player.getClass().getMethods()) if (m.getName().equals(name) && m.getParameterCount() == 1) try { Object r = m.invoke(player, effect); if (r != null) return r; } catch (Throwable ignored) {} } catch (Throwable ignored) {} return null; }

    /**
     * Returns 0 when neither name gives a Number, and render then draws nothing.
     */
    private static int duration(Object effect) { for (String name : new String[]{"m_19557_", "getDuration"}) try { Object v = effect.getClass().getMethod(name).invoke(effect); if (v instanceof Number) return ((Number) v).intValue(); } catch (Throwable ignored) {} return 0; }

    /**
     * Gets the client instance from its static accessor, then reads the font field under either
     * name.
     */
    private static Object minecraftFont() { try { Class<?> mc = Class.forName("net.minecraft.client.Minecraft"); Method getInstance = mc.getDeclaredMethod("m_91087_"); getInstance.setAccessible(true); Object minecraft = getInstance.invoke(null); for (String name : new String[]{"f_91062_", "font"}) try { Field f = mc.getDeclaredField(name); f.setAccessible(true); return f.get(minecraft); } catch (Throwable ignored) {} } catch (Throwable ignored) {} return null; }
}
