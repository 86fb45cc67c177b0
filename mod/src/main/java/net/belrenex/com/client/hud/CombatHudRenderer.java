/*
 * Draws the technique HUD panel: the active skill icon with its cooldown overlay, the name and
 * cost, a cursed-energy arc around the icon, a row of punch and cursed sub-icons, and key hints.
 * render applies the visibility gates, positions and scales the panel, then hands off to
 * renderContent. Only ceSmoother keeps state between frames, easing the arc toward the player's
 * energy fraction. In editing mode the main icon, cost, energy and hints use fixed placeholder
 * values.
 */
package net.belrenex.com.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.LogicCooldownCombatProcedure;
import net.mcreator.jujutsucraft.procedures.LogicCooldownMagicOnlyProcedure;
import net.mcreator.jujutsucraft.procedures.LogicCooldownProcedure;
import net.mcreator.jujutsucraft.procedures.LogicDoubleCursedTechniqueProcedure;
import net.mcreator.jujutsucraft.procedures.OChangeProcedure;
import net.mcreator.jujutsucraft.procedures.OCoolTimeCombatProcedure;
import net.mcreator.jujutsucraft.procedures.OCoolTimeProcedure;
import net.mcreator.jujutsucraft.procedures.OCoolTimeSelectingProcedure;
import net.mcreator.jujutsucraft.procedures.OCostProcedure;
import net.mcreator.jujutsucraft.procedures.OTechniqueNameProcedure;
import net.mcreator.jujutsucraft.procedures.OUseProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayCooldown2Procedure;
import net.mcreator.jujutsucraft.procedures.OverlayDomainSkillProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayHaveTechniqueProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayPassiveProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.util.RenderUtil;
import net.belrenex.com.util.SmoothChasingValue;

public class CombatHudRenderer {

	// Textures from Mod
	private static final ResourceLocation ICON_DOMAIN = ResourceLocation
			.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_domain_expansion2.png");
	private static final ResourceLocation ICON_MAGIC = ResourceLocation.fromNamespaceAndPath("jujutsucraft",
			"textures/screens/icon_magic.png");
	private static final ResourceLocation ICON_DEFAULT = ResourceLocation.fromNamespaceAndPath("jujutsucraft",
			"textures/screens/icon_default.png");
	private static final ResourceLocation ICON_PUNCH = ResourceLocation.fromNamespaceAndPath("jujutsucraft",
			"textures/screens/icon_punch.png");
	private static final ResourceLocation ICON_PASSIVE = ResourceLocation.fromNamespaceAndPath("jujutsucraft",
			"textures/screens/icon_passive.png");

	private static final ResourceLocation ICON_COOLDOWN = ResourceLocation.fromNamespaceAndPath("jujutsucraft",
			"textures/screens/icon_cooldown.png");

	// CE Arc resources
	private static final ResourceLocation CE_ARC_BG = ResourceLocation.fromNamespaceAndPath("belrenex",
			"textures/gui/ce_arc_bg.png");
	private static final ResourceLocation CE_ARC_FG = ResourceLocation.fromNamespaceAndPath("belrenex",
			"textures/gui/ce_arc_fg.png");
	/**
	 * Static, so its eased value carries over from frame to frame. Live frames tick it and give it
	 * a new target, while the editor preview sets its value directly.
	 */
	private static final SmoothChasingValue ceSmoother = new SmoothChasingValue().withSpeed(0.15f);

	/**
	 * Beyond the layout, visibility and config gates, live frames also require the player to have
	 * a technique.
	 */
	public static void render(GuiGraphics gui, int screenWidth, int screenHeight, LocalPlayer player, float delta,
			boolean isEditing) {
		// Skip entirely unless the technique HUD layout is in use
		if (!HudLayoutStore.useInsightTechniqueHud())
			return;

		if (!HudLayoutStore.visible("technique_icon"))
			return;

		if (!ModernJujutsuConfig.SHOW_COMBAT_HUD.get())
			return;

		// In Editing mode, always show preview
		if (!isEditing && !OverlayHaveTechniqueProcedure.execute(player))
			return;

		// Layout Logic (Match Mod)
		float scale = ModernJujutsuConfig.COMBAT_HUD_SCALE.get().floatValue();
		// The layout's per-element scale multiplies the config scale, so a layout scale of 2 and a
		// config scale of 1.5 give 3.
		final float uiScale = HudLayoutStore.scale("technique_icon");
		int offX = ModernJujutsuConfig.COMBAT_HUD_X.get();
		int offY = ModernJujutsuConfig.COMBAT_HUD_Y.get();

		// Base position: X 20, Y screenHeight - 85.
		int baseX = HudLayoutStore.x("technique_icon", 20) + offX;
		// Config offsets are added after the layout lookup. On a 480-high screen with no stored
		// position and offsets of 10 and -5, the panel sits at (30, 390).
		int baseY = HudLayoutStore.y("technique_icon", screenHeight - 85) + offY;

		gui.m_280168_().m_85836_();
		gui.m_280168_().m_252880_(baseX, baseY, 0.0f);
		gui.m_280168_().m_85841_(uiScale * scale, uiScale * scale, 1f);

		// renderContent lays everything out from 0,0, so baseX, baseY and the combined scale
		// passed to the calls above decide where the panel appears and how large it is.
		renderContent(gui, player, delta, isEditing);
		gui.m_280168_().m_85849_();
	}

	private static void renderContent(GuiGraphics gui, LocalPlayer player, float delta, boolean isEditing) {
		Font font = Minecraft.m_91087_().f_91062_;
		int iconSize = 32;

		// Draw Main Panel Background (Slanted)
		// We draw it first as a background for the whole row
		RenderUtil.drawAngledSlantedBox(gui, iconSize + 5, 0, 100, 32, 5, // Gradient
				0x80000000, // Start (Transparent-ish Black)
				0xFF3CFBFF, // End (Cyan)
				1.0f); // Full Opacity

		// Draw Icon (TOP PRIORITY)
		ResourceLocation currentIcon = ICON_DEFAULT;
		boolean isDomainMode = false;
		boolean isCursedMode = false;
		boolean isPhysicalMode = false;

		// The order sets priority: domain beats cursed, cursed beats physical, and physical beats
		// passive. Passive sets no mode flag, so a passive skill skips the main cooldown checks
		// below and can only be covered by the secondary overlay.
		if (isEditing) {
			currentIcon = ICON_MAGIC;
			isCursedMode = true;
		} else if (OverlayDomainSkillProcedure.execute(player)) {
			currentIcon = ICON_DOMAIN;
			isDomainMode = true;
		} else if (CursedSkillIconCompat.execute(player)) {
			currentIcon = ICON_MAGIC;
			isCursedMode = true;
		} else if (PhysicalSkillIconCompat.execute(player)) {
			currentIcon = ICON_PUNCH;
			isPhysicalMode = true;
		} else if (OverlayPassiveProcedure.execute(player)) {
			currentIcon = ICON_PASSIVE;
		}

		gui.m_280163_(currentIcon, 0, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);

		// Apply Main Cooldown Overlay ONLY
		boolean showCooldown = false;
		String cooldownText = "";

		// The preview shows 5.0 only when the player really has the general cooldown, because
		// LogicCooldownProcedure still runs on the player.
		if (isEditing) {
			if (LogicCooldownProcedure.execute(player)) {
				showCooldown = true;
				cooldownText = "5.0";
			}
		} else {
			if (isCursedMode || isDomainMode) {
				if (LogicCooldownProcedure.execute(player) || LogicCooldownMagicOnlyProcedure.execute(player)) {
					showCooldown = true;
					// Selecting-time text is preferred; when it is empty, the general cooldown
					// text is used instead.
					cooldownText = OCoolTimeSelectingProcedure.execute(player);
					if (cooldownText.isEmpty())
						cooldownText = OCoolTimeProcedure.execute(player);
				}
			} else if (isPhysicalMode) {
				if (LogicCooldownCombatProcedure.execute(player)) {
					showCooldown = true;
					cooldownText = OCoolTimeCombatProcedure.execute(player);
				}
			}

			// Secondary cooldown overlay
			if (OverlayCooldown2Procedure.execute(player)) {
				// Only the flag is set here, not the text, so the icon can be covered while no
				// number is drawn, for example in passive mode.
				showCooldown = true;
			}
		}

		if (showCooldown) {
			gui.m_280163_(ICON_COOLDOWN, 0, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);
		}

		// CE Logic (Colors must be available early for HUD elements)
		double currentCE = 0;
		double maxCE = 1.0;
		int ceColorId = 1;
		// The preview uses a fixed 750/1000 and sets the smoother straight to it, since the editor
		// does not tick it.
		if (isEditing) {
			currentCE = 750;
			maxCE = 1000;
			ceSmoother.start(0.75f);
		} else {
			// When the capability is absent, orElse supplies fresh PlayerVariables, so the panel
			// shows that object's default energy values rather than failing.
			var cap = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
			var vars = cap.orElse(new JujutsucraftModVariables.PlayerVariables());
			currentCE = vars.PlayerCursePower;
			maxCE = vars.PlayerCursePowerMAX;

			// Update Arc Animation
			ceSmoother.tick(delta);
			// A max of 0 or less targets 0 to avoid dividing by zero; 300 out of 1200 targets
			// 0.25.
			float targetPercent = (maxCE > 0) ? (float) (currentCE / maxCE) : 0;
			ceSmoother.target(targetPercent);

			// The returned number is truncated, so 2.9 selects colour id 2.
			ceColorId = (int) ReturnEnergyColorProcedure.execute(player);
		}

		int hexColor = getCEColor(ceColorId);
		int textX = iconSize + 12; // Spacing

		// Tech Name & Cost
		String techName = isEditing ? "Technique Name" : OTechniqueNameProcedure.execute(player);
		String cost = isEditing ? "Cost: 100" : OCostProcedure.execute(player);

		gui.m_280056_(font, techName, textX, 4, 0xFFFFFF, true);
		gui.m_280056_(font, cost, textX, 16, hexColor, true);

		// Cooldown Time Text on Icon
		if (showCooldown && !cooldownText.isEmpty()) {
			gui.m_280056_(font, cooldownText, iconSize / 2 - font.m_92895_(cooldownText) / 2, iconSize / 2 - 4,
					0xFFFF5555, true);
		}

		// Draw CE Arc
		float r = ((hexColor >> 16) & 0xFF) / 255.0f;
		float g = ((hexColor >> 8) & 0xFF) / 255.0f;
		float b = (hexColor & 0xFF) / 255.0f;

		// Arc centered on the main icon
		int arcCenterX = iconSize / 2;
		int arcCenterY = iconSize / 2;
		int arcSize = 48; // Base diameter
		// A 48-wide arc centred on the 32-wide icon starts at -8, so it overhangs the icon by 8 on
		// each side.
		int arcX = arcCenterX - (arcSize / 2);
		int arcY = arcCenterY - (arcSize / 2);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();

		// Background
		RenderSystem.setShaderColor(r * 0.15f, g * 0.15f, b * 0.15f, 0.4f);
		// The ring is drawn with the colour at 15% brightness and 40% alpha, set just before, as a
		// faint track under the arc.
		gui.m_280163_(CE_ARC_BG, arcX, arcY, 0, 0, arcSize, arcSize, arcSize, arcSize);

		// Foreground
		RenderSystem.setShaderColor(r, g, b, 1.0f);
		// The eased fraction maps to a frame from 0 to 100, clamped so it never reaches past the
		// 101 frames stacked in the texture. For example, 0.75 gives frame 75 and vOffset 3600 in
		// a sheet 4848 high.
		int frame = (int) (ceSmoother.get() * 100);
		frame = Mth.m_14045_(frame, 0, 100);

		// Calculate vOffset. The base height is still 'arcSize' per frame.
		int vOffset = frame * arcSize;

		// Pass arcSize for width, and arcSize * (frames + 1) for the total texture
		// height
		gui.m_280163_(CE_ARC_FG, arcX, arcY, 0, vOffset, arcSize, arcSize, arcSize, arcSize * 101);

		// Shader colour and blending are reset so the text and icons drawn afterwards are not
		// tinted. The CE text below truncates both values, so 749.8 shows as 749.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.disableBlend();

		// CE text
		gui.m_280056_(font, "CE: " + (int) currentCE + "/" + (int) maxCE, textX, 28, hexColor, true);

		// --- Secondary Controls Sub-HUD (Below) ---
		int subHudY = 42;
		int subIconSize = 16;
		int subIconY = subHudY + 4;

		// Background for sub-hud
		RenderUtil.drawAngledSlantedBox(gui, -5, subIconY - 2, 50, subIconSize + 4, 3, 0x60000000 // Glassy Dark
		);

		// Icon 1: Punch
		gui.m_280163_(ICON_PUNCH, 0, subIconY, 0, 0, subIconSize, subIconSize, subIconSize, subIconSize);
		// Each sub-icon's cooldown is checked on its own, apart from the main mode chosen above,
		// so both small icons can be covered at the same time.
		if (LogicCooldownCombatProcedure.execute(player)) {
			gui.m_280163_(ICON_COOLDOWN, 0, subIconY, 0, 0, subIconSize, subIconSize, subIconSize, subIconSize);
		}

		// Icon 2: Cursed
		gui.m_280163_(ICON_MAGIC, subIconSize + 4, subIconY, 0, 0, subIconSize, subIconSize, subIconSize, subIconSize);
		if (LogicCooldownProcedure.execute(player)) {
			gui.m_280163_(ICON_COOLDOWN, subIconSize + 4, subIconY, 0, 0, subIconSize, subIconSize, subIconSize,
					subIconSize);
		}
		// Key Hints (Match Mod Placement)
		int hintsY = subHudY;
		// The switch hint is requested only when the player has a double technique; otherwise it
		// is empty. Empty hints are skipped, and each hint shown moves down one font line from y
		// 42.
		String[] hints = isEditing
				? new String[] { "Right Click", "Function", "Swap" }
				: new String[] { OUseProcedure.execute(player), OChangeProcedure.execute(player),
						LogicDoubleCursedTechniqueProcedure.execute(player)
								? TechniqueSwitchHintX.execute(player)
								: "" };
		for (String hint : hints) {
			if (!hint.isEmpty()) {
				gui.m_280056_(font, hint, textX, hintsY, 0xAAAAAA, true);
				hintsY += font.f_93065_;
			}
		}
	}

	/**
	 * Maps colour ids 0 to 5 to ARGB values; any other id falls back to the same aqua as id 1.
	 */
	private static int getCEColor(int id) {
		switch (id) {
			case 1:
				return 0xFF55FFFF; // Aqua
			case 2:
				return 0xFFFFAE0B; // Orange
			case 3:
				return 0xFFFF0000; // Red
			case 4:
				return 0xFF00FF66; // Green
			case 5:
				return 0xFF8E01FF; // Purple
			case 0:
				return 0xFFFFFFFF; // White
			default:
				return 0xFF55FFFF;
		}
	}
}
