/*
 * The checks run in order: a base-attack, physical, domain or passive state each rules the cursed
 * icon out first. So OverlayCursedSkillProcedure decides only when none of them apply, and a
 * non-empty technique name is the last fallback.
 */
package net.belrenex.com.client.hud;

import net.minecraft.world.entity.Entity;

/**
 * Small HUD compatibility helper deciding whether the cursed-technique icon
 * applies.
 */

public final class CursedSkillIconCompat {
	private CursedSkillIconCompat() {
	}

	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (IconCompatCommon.isBaseAttack(entity) || IconCompatCommon.isPhysical(entity))
			return false;
		if (IconCompatCommon.callBoolean("OverlayDomainSkillProcedure", entity))
			return false;
		if (IconCompatCommon.callBoolean("OverlayPassiveProcedure", entity))
			return false;
		if (IconCompatCommon.callBoolean("OverlayCursedSkillProcedure", entity))
			return true;
		return !IconCompatCommon.techniqueName(entity).isEmpty();
	}
}
