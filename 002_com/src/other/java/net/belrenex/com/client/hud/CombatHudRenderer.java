/*
 * Draws the combat panel near the lower-left corner. It shows the current skill-mode icon with a
 * cooldown overlay, the technique name and cost, and the cursed-energy amount as text and as an
 * animated arc. Below that are a small row of action icons and a list of key hints. render reads
 * the position and scale from config and hands off to renderContent, which asks the jujutsucraft
 * procedures for the player's state on every frame. When isEditing is set, fixed preview values
 * replace the player's real state. The static ceSmoother carries the arc's animated fill from one
 * frame to the next.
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
import net.mcreator.jujutsucraft.procedures.OSwitchProcedure;
import net.mcreator.jujutsucraft.procedures.OTechniqueNameProcedure;
import net.mcreator.jujutsucraft.procedures.OUseProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayCooldown2Procedure;
import net.mcreator.jujutsucraft.procedures.OverlayCursedSkillProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayDomainSkillProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayHaveTechniqueProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayPassiveProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayPhysicalSkillProcedure;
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

    private static final ResourceLocation ICON_DOMAIN = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_domain_expansion2.png");
    private static final ResourceLocation ICON_MAGIC = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_magic.png");
    private static final ResourceLocation ICON_DEFAULT = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_default.png");
    private static final ResourceLocation ICON_PUNCH = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_punch.png");
    private static final ResourceLocation ICON_PASSIVE = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_passive.png");
    private static final ResourceLocation ICON_COOLDOWN = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/screens/icon_cooldown.png");

    private static final ResourceLocation CE_ARC_BG = ResourceLocation.fromNamespaceAndPath("belrenex", "textures/gui/ce_arc_bg.png");
    private static final ResourceLocation CE_ARC_FG = ResourceLocation.fromNamespaceAndPath("belrenex", "textures/gui/ce_arc_fg.png");

    /**
     * Static, so the animated fill fraction survives between frames and every call shares it. It
     * is set up with speed 0.15, and the editing preview pins it with start(0.75f).
     */
    private static final SmoothChasingValue ceSmoother = new SmoothChasingValue().withSpeed(0.15f);

    public static void render(GuiGraphics gui, int w, int h, LocalPlayer player, float delta, boolean isEditing) {
        // Both checks must pass, but in editing mode the technique check is skipped, so the
        // preview draws even for a player without a technique.
        if (!ModernJujutsuConfig.SHOW_COMBAT_HUD.get()) return;
        if (!isEditing && !OverlayHaveTechniqueProcedure.execute(player)) return;

        float scale = ModernJujutsuConfig.COMBAT_HUD_SCALE.get().floatValue();
        int offsetX = ModernJujutsuConfig.COMBAT_HUD_X.get();
        int offsetY = ModernJujutsuConfig.COMBAT_HUD_Y.get();

        // The anchor sits 20 px from the left edge and 85 px above the bottom, before user
        // offsets. For example, with h = 480 and zero offsets, the panel starts at (20, 395).
        int rootX = 20 + offsetX;
        int rootY = h - 85 + offsetY;

        // The translate and scale below are set between this call and the matching one after
        // renderContent. Everything renderContent draws therefore uses local coordinates with (0,
        // 0) at the anchor, and it grows from there by the configured scale.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(rootX, rootY, 0);
        gui.m_280168_().m_85841_(scale, scale, 1f);

        renderContent(gui, player, delta, isEditing);

        gui.m_280168_().m_85849_();
    }

    private static void renderContent(GuiGraphics gui, LocalPlayer player, float delta, boolean isEditing) {
        Font font = Minecraft.m_91087_().f_91062_;
        // iconSize sets the layout: the main icon fills 32×32 at the local origin, the text column
        // starts at 44 and the arc is centred at (16, 16).
        int iconSize = 32;

        // Background
        RenderUtil.drawAngledSlantedBox(gui, iconSize + 5, 0, 100, 32, 5, 0x80000000, 0xFF3CFBFF, 1.0f);

        // Determine Icon Logic
        ResourceLocation currentIcon = ICON_DEFAULT;
        // At most one of these flags ends up true, and the cooldown-text branch below uses them to
        // pick its cooldown source.
        boolean isDomainMode = false;
        boolean isCursedMode = false;
        boolean isPhysicalMode = false;

        if (isEditing) {
            currentIcon = ICON_MAGIC;
            isCursedMode = true; // Triggers Magic Logic
        } else {
            // Checks run in priority order: domain, cursed, physical, passive. The first one that
            // is true wins. If none is true, ICON_DEFAULT stays and no mode flag is set, so no
            // mode-specific cooldown text is read.
            if (OverlayDomainSkillProcedure.execute(player)) {
                currentIcon = ICON_DOMAIN;
                isDomainMode = true;
            } else if (OverlayCursedSkillProcedure.execute(player)) {
                currentIcon = ICON_MAGIC;
                isCursedMode = true;
            } else if (OverlayPhysicalSkillProcedure.execute(player)) {
                currentIcon = ICON_PUNCH;
                isPhysicalMode = true;
            } else if (OverlayPassiveProcedure.execute(player)) {
                currentIcon = ICON_PASSIVE;
            }
        }
        gui.m_280163_(currentIcon, 0, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);

        // Center Text (Cooldown numbers)
        boolean showCooldown = false;
        // The text can stay empty while showCooldown becomes true, for example through
        // OverlayCooldown2Procedure alone; the overlay is then drawn with no number.
        String cooldownText = "";

        if (isEditing) {
            if (LogicCooldownProcedure.execute(player)) {
                showCooldown = true;
                // Even in preview, the real LogicCooldownProcedure decides, so the placeholder
                // "5.0" only appears while the player is actually on that cooldown.
                cooldownText = "5.0";
            }
        } else {
            // Magic/Domain Logic
            if (isCursedMode || isDomainMode) {
                if (LogicCooldownProcedure.execute(player) || LogicCooldownMagicOnlyProcedure.execute(player)) {
                    showCooldown = true;
                    // The selecting cooldown text takes precedence, and OCoolTimeProcedure is used
                    // only when it returns an empty string.
                    cooldownText = OCoolTimeSelectingProcedure.execute(player);
                    if (cooldownText.isEmpty()) cooldownText = OCoolTimeProcedure.execute(player);
                }
            }
            // Physical Logic
            else if (isPhysicalMode) {
                if (LogicCooldownCombatProcedure.execute(player)) {
                    showCooldown = true;
                    cooldownText = OCoolTimeCombatProcedure.execute(player);
                }
            }

            // This check is independent of the mode and only turns the overlay on; it never
            // supplies cooldown text.
            if (OverlayCooldown2Procedure.execute(player)) {
                showCooldown = true;
            }
        }

        // Render Cooldown Logic
        if (showCooldown) {
            // Cooldown overlay on top of the icon
            gui.m_280163_(ICON_COOLDOWN, 0, 0, 0, 0, iconSize, iconSize, iconSize, iconSize);

        }

        // --- DOT ARC CE ----
        int ceColorId = 1;
        double currentCE;
        double maxCE;

        if (isEditing) {
            // Preview data
            currentCE = 750;
            maxCE = 1000;
            // In preview the fraction is set straight to 0.75, matching 750/1000, rather than
            // being chased via tick and target.
            ceSmoother.start(0.75f);
        } else {
            // Real data
            var capability = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            // If the capability is absent, a freshly constructed PlayerVariables supplies the
            // values, so the fields below are always read from a real object.
            var playerVars = capability.orElse(new JujutsucraftModVariables.PlayerVariables());

            currentCE = playerVars.PlayerCursePower;
            maxCE = playerVars.PlayerCursePowerMAX;

            // The smoother is advanced by the frame delta, then retargeted to the current
            // fraction. A maxCE of 0 or less gives a target of 0 instead of a division by zero;
            // for example, 300/1200 gives a target of 0.25.
            ceSmoother.tick(delta);
            ceSmoother.target(maxCE > 0 ? (float) (currentCE / maxCE) : 0f);

            // A colour id of 1 is remapped to 5 when PlayerProfession is -1 or -2, which selects
            // the purple entry in getCEColor.
            ceColorId = (int) ReturnEnergyColorProcedure.execute(player);
            if (ceColorId == 1 && (playerVars.PlayerProfession == -1 || playerVars.PlayerProfession == -2)) {
                ceColorId = 5;
            }
        }

        // One colour is shared by the cost text, the CE text and the arc tint.
        int hexColor = getCEColor(ceColorId);
        // 32 + 12 = 44 places the text column just right of the icon, inside the background box
        // that starts at x = 37.
        int textX = iconSize + 12;

        // Text Stack
        String techName = isEditing ? "Technique Name" : OTechniqueNameProcedure.execute(player);
        String techCost = isEditing ? "Cost: 100" : OCostProcedure.execute(player);

        // The three text lines sit at y = 4, 16 and 28, stepping 12 px inside the 32-px-tall box.
        gui.m_280056_(font, techName, textX, 4, 0xFFFFFF, true);
        gui.m_280056_(font, techCost, textX, 16, hexColor, true);

        // Cooldown time centred on the icon
        if (showCooldown && !cooldownText.isEmpty()) {
            // The text is centred on the icon: x = 16 − width/2 and y = 16 − 4 = 12. For example,
            // text 14 px wide starts at x = 9.
            gui.m_280056_(font, cooldownText, (iconSize/2) - font.m_92895_(cooldownText)/2, (iconSize/2)-4, 0xFFFF5555, true);
        }

        // --- ARC IMPLEMENTATION ---
        // Re-calculate color locally for the arc shader
        float r = ((hexColor >> 16) & 0xFF) / 255.0f;
        float g = ((hexColor >> 8) & 0xFF) / 255.0f;
        float b = (hexColor & 0xFF) / 255.0f;

        // Center the 48px arc on the 32px icon
        int arcCenterX = iconSize / 2; // 16
        int arcCenterY = iconSize / 2; // 16
        int arcSize = 48;

        // The 48-px arc overhangs the 32-px icon by 8 px on each side.
        int arcX = arcCenterX - (arcSize / 2); // 16 - 24 = -8
        int arcY = arcCenterY - (arcSize / 2); // 16 - 24 = -8

        // Blending is needed so the track's 0.4 alpha and the arc textures' transparency mix over
        // what is underneath.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // 1. Background Track (dimmed and semi-transparent)
        RenderSystem.setShaderColor(r * 0.15f, g * 0.15f, b * 0.15f, 0.4f);
        gui.m_280163_(CE_ARC_BG, arcX, arcY, 0, 0, arcSize, arcSize, arcSize, arcSize);

        // 2. Progress Fill
        RenderSystem.setShaderColor(r, g, b, 1.0f);
        // The smoothed fraction becomes a frame from 0 to 100, clamped in case the value
        // overshoots. vOffset then picks that 48-row slice from a sheet declared as 48 wide and 48
        // × 101 = 4848 tall. For example, 0.753 gives frame 75 and v = 3600.
        int frame = (int) (ceSmoother.get() * 100);
        frame = Mth.m_14045_(frame, 0, 100);
        int vOffset = frame * arcSize;
        gui.m_280163_(CE_ARC_FG, arcX, arcY, 0, vOffset, arcSize, arcSize, arcSize, arcSize * 101);

        // Shader colour and blend are global RenderSystem state, so they are reset here; otherwise
        // the later text and sub-HUD icons would be tinted and blended.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();

        // 3. Value Text
        gui.m_280056_(font, "CE: " + (int)currentCE + "/" + (int)maxCE, textX, 28, hexColor, true);

        // ---------------------------------------
        // --- SUB-HUD (Action | Function | Swap) ---
        int subHudY = 42;
        int subIconSize = 16;
        int subIconY = subHudY + 4;

        // Background for Sub-HUD
        RenderUtil.drawAngledSlantedBox(gui, -5, subIconY - 2, 50, subIconSize + 4, 3, 0x60000000);

        // Icon 1: Action (Punch)
        gui.m_280163_(ICON_PUNCH, 0, subIconY, 0, 0, subIconSize, subIconSize, subIconSize, subIconSize);
        // These overlays reuse the combat and general cooldown checks regardless of the mode
        // chosen above, so both small icons can show cooldowns at once.
        if (LogicCooldownCombatProcedure.execute(player)) {
            gui.m_280163_(ICON_COOLDOWN, 0, subIconY, 0, 0, subIconSize, subIconSize, subIconSize, subIconSize);
        }

        // Icon 2: Function (Magic)
        gui.m_280163_(ICON_MAGIC, subIconSize + 4, subIconY, 0, 0, subIconSize, subIconSize, subIconSize, subIconSize);
        if (LogicCooldownProcedure.execute(player)) {
            gui.m_280163_(ICON_COOLDOWN, subIconSize + 4, subIconY, 0, 0, subIconSize, subIconSize, subIconSize, subIconSize);
        }


        // --- BINDS (Vertical List) ---
        // Displayed at the text column, below the CE value

        int hintsY = subHudY;
        // The swap hint is included only when LogicDoubleCursedTechniqueProcedure is true;
        // otherwise it is an empty string.
        String[] hints = isEditing ?
                new String[]{"Right Click", "Function", "Swap"} :
                new String[]{OUseProcedure.execute(player), OChangeProcedure.execute(player), LogicDoubleCursedTechniqueProcedure.execute(player) ? OSwitchProcedure.execute(player) : ""};

        // Empty hints are skipped without advancing hintsY, so the remaining lines close up at 9
        // px steps starting from y = 42.
        for (String hint : hints) {
            if (!hint.isEmpty()) {
                // Draw Key
                gui.m_280056_(font, hint, textX, hintsY, 0xAAAAAA, true);
                hintsY += 9;
            }
        }
    }

    /**
     * Maps colour ids to opaque ARGB values. Any id not listed falls back to the same cyan as id
     * 1.
     */
    private static int getCEColor(int colorId) {
        return switch (colorId) {
            case 1 -> 0xFF55FFFF;  // Default/Neutral
            case 2 -> 0xFFFFAE0B;  // Orange
            case 3 -> 0xFFFF0000;  // Red
            case 4 -> 0xFF00FF66;  // Green
            case 5 -> 0xFF8E01FF;  // Purple (Special State)
            case 0 -> 0xFFFFFFFF;  // White
            default -> 0xFF55FFFF; // Fallback
        };
    }

}
