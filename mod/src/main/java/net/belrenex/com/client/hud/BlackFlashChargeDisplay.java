/*
 * Builds a HUD line that tells how long a stored counter needs to reach a full charge, reading
 * every value through reflection. line takes cnt6 from the entity's persistent data and asks
 * isFastBlackFlashCharge for the charge rate. It turns the gap to 5 into seconds and formats the
 * text through tr. Each helper swallows its own failures and returns null, false or a fallback
 * instead of throwing.
 */
package net.belrenex.com.client.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Locale;

public final class BlackFlashChargeDisplay {
	private BlackFlashChargeDisplay() {
	}

	/**
	 * Returns the text unchanged; entity is never read.
	 */
	public static String adjust(String original, Object entity) {
		return original;
	}

	public static String line(Object entity) {
		if (entity == null)
			return null;
		try {
			// A missing tag or key reads as 0, and negatives clamp to 0, so the longest possible
			// wait is the full 5 units.
			double cnt6 = Math.max(0.0D, tagDouble(persistentData(entity), "cnt6", 0.0D));
			// The tolerance just below 5 counts a value that lands a float step short of 5 as
			// complete.
			if (cnt6 >= 4.9999D)
				return tr("ji.hud.charge_complete");
			double step = isFastBlackFlashCharge(entity) ? 0.25D : 0.125D;
			// The remaining steps, (5 - cnt6) / step, are divided by 20 for seconds and rounded up
			// to a tenth; the 1e-9 keeps float error from pushing an exact tenth up to the next
			// one. Example: cnt6 = 2 gives 12 steps and 0.6 s at step 0.25, or 24 steps and 1.2 s
			// at step 0.125; cnt6 = 4.9 at step 0.25 gives 0.02 s, shown as 0.1.
			double seconds = Math.ceil(Math.max(0.0D, (5.0D - cnt6) / step) / 20.0D * 10.0D - 1.0e-9D) / 10.0D;
			return tr("ji.hud.charge_remaining", String.format(Locale.ROOT, "%.1f", seconds));
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * The fast rate applies when either technique slot holds 12 or 21; absent variables or fields
	 * mean the normal 0.125 step.
	 */
	private static boolean isFastBlackFlashCharge(Object entity) {
		try {
			Object vars = playerVariables(entity);
			if (vars == null)
				return false;
			Double tid = fieldDouble(vars, "PlayerCurseTechnique");
			Double tid2 = fieldDouble(vars, "PlayerCurseTechnique2");
			return isTechnique(tid, 12.0D) || isTechnique(tid, 21.0D) || isTechnique(tid2, 12.0D)
					|| isTechnique(tid2, 21.0D);
		} catch (Throwable ignored) {
			return false;
		}
	}

	private static boolean isTechnique(Double value, double expected) {
		return value != null && Math.abs(value - expected) < 0.0001D;
	}

	/**
	 * Calls the public two-argument method whose return type name contains LazyOptional and whose
	 * first parameter accepts the capability. It unwraps the result with orElse(null), or else
	 * with the first one-argument non-void method that accepts null. Any failure yields null.
	 */
	private static Object playerVariables(Object entity) {
		try {
			Class<?> modVariables = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
			Object capability = modVariables.getField("PLAYER_VARIABLES_CAPABILITY").get(null);
			for (Method method : entity.getClass().getMethods()) {
				if (method.getParameterCount() != 2 || !method.getReturnType().getName().contains("LazyOptional")
						|| !method.getParameterTypes()[0].isInstance(capability))
					continue;
				Object optional = method.invoke(entity, capability, null);
				if (optional == null)
					return null;
				for (Method mm : optional.getClass().getMethods()) {
					if (mm.getParameterCount() == 1 && mm.getName().equals("orElse"))
						return mm.invoke(optional, new Object[] { null });
				}
				for (Method mm : optional.getClass().getMethods()) {
					if (mm.getParameterCount() != 1 || mm.getReturnType().equals(void.class))
						continue;
					try {
						return mm.invoke(optional, new Object[] { null });
					} catch (Throwable ignored) {
					}
				}
			}
		} catch (Throwable ignored) {
		}
		return null;
	}

	private static Object persistentData(Object entity) {
		if (entity == null)
			return null;
		try {
			for (Method method : entity.getClass().getMethods()) {
				if (method.getParameterCount() == 0 && method.getName().equals("getPersistentData"))
					return method.invoke(entity);
			}
		} catch (Throwable ignored) {
		}
		return null;
	}

	/**
	 * Tries the two named getters first, then any public method that takes one String and returns
	 * double or a Number. The first Number returned wins; otherwise the result is fallback.
	 */
	private static double tagDouble(Object tag, String key, double fallback) {
		if (tag == null)
			return fallback;
		try {
			for (String name : new String[] { "getDouble", "m_128459_" }) {
				try {
					Method method = tag.getClass().getMethod(name, String.class);
					Object value = method.invoke(tag, key);
					if (value instanceof Number)
						return ((Number) value).doubleValue();
				} catch (Throwable ignored) {
				}
			}
			for (Method method : tag.getClass().getMethods()) {
				if (method.getParameterCount() != 1 || method.getParameterTypes()[0] != String.class
						|| (method.getReturnType() != double.class
								&& !java.lang.Number.class.isAssignableFrom(method.getReturnType())))
					continue;
				try {
					Object value = method.invoke(tag, key);
					if (value instanceof Number)
						return ((Number) value).doubleValue();
				} catch (Throwable ignored) {
				}
			}
		} catch (Throwable ignored) {
		}
		return fallback;
	}

	private static Double fieldDouble(Object holder, String fieldName) {
		if (holder == null)
			return null;
		try {
			Field field = findField(holder.getClass(), fieldName);
			if (field == null)
				return null;
			field.setAccessible(true);
			Object value = field.get(holder);
			return value instanceof Number ? ((Number) value).doubleValue() : null;
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Walks up the superclass chain, so a private field declared on a parent class is found too.
	 */
	private static Field findField(Class<?> cls, String fieldName) {
		Class<?> type = cls;
		while (type != null) {
			try {
				return type.getDeclaredField(fieldName);
			} catch (Throwable ignored) {
				type = type.getSuperclass();
			}
		}
		return null;
	}

	/**
	 * Invokes the first public static I18n method that returns String and takes a String and an
	 * array. If that fails, it uses fixed English text with section-sign formatting codes, and
	 * shows 0.0 when args is empty.
	 */
	private static String tr(String key, Object... args) {
		try {
			Class<?> i18n = Class.forName("net.minecraft.client.resources.language.I18n");
			for (Method method : i18n.getMethods()) {
				if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != String.class)
					continue;
				Class<?>[] p = method.getParameterTypes();
				if (p.length == 2 && p[0] == String.class && p[1].isArray())
					return (String) method.invoke(null, key, args);
			}
		} catch (Throwable ignored) {
		}
		if ("ji.hud.charge_complete".equals(key))
			return "\u00a7aCharge: Complete";
		return "\u00a7eCharge: " + ((args != null && args.length > 0) ? String.valueOf(args[0]) : "0.0")
				+ "s remaining";
	}
}
