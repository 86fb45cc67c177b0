/*
 * Declares the client HUD settings as one Forge config spec, built once in a static initializer.
 * Each push opens a nested section and each pop closes it. Every value handle is created before
 * BUILDER.build() runs, so SPEC contains all of them. The HUD renderers read the handles with
 * get(). Each HUD component repeats the same keys (visible, xOffset, yOffset, scale), and these
 * stay distinct only because each set sits in its own section.
 */
package net.belrenex.com.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModernJujutsuConfig {
    /**
     * Shared builder; it is only used inside the static block, and the order of push, define and
     * pop calls sets the file layout.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned last in the static block, after every handle has been defined and every section
     * popped.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_MODERN_HUD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SCROLL_WHEEL_CYCLING;
    /**
     * Kept as a free string: define with a String default places no allowed-values list on it, so
     * values outside the options named in the comment are not rejected here.
     */
    public static final ForgeConfigSpec.ConfigValue<String> SCROLL_CYCLE_MODIFIER;
    public static final ForgeConfigSpec.BooleanValue SHOW_COMBAT_HUD;
    /**
     * Pixel offsets are added to a fixed anchor by the renderer, so 0 keeps the default placement;
     * every component accepts -10000 to 10000.
     */
    public static final ForgeConfigSpec.IntValue COMBAT_HUD_X;
    public static final ForgeConfigSpec.IntValue COMBAT_HUD_Y;
    /**
     * Every component's scale is limited to 0.1 to 5.0 and defaults to 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue COMBAT_HUD_SCALE;

    public static final ForgeConfigSpec.BooleanValue SHOW_MOVEMENT_HUD;
    public static final ForgeConfigSpec.IntValue MOVEMENT_HUD_X;
    public static final ForgeConfigSpec.IntValue MOVEMENT_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue MOVEMENT_HUD_SCALE;

    public static final ForgeConfigSpec.BooleanValue SHOW_DEFENSIVE_HUD;
    public static final ForgeConfigSpec.IntValue DEFENSIVE_HUD_X;
    public static final ForgeConfigSpec.IntValue DEFENSIVE_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue DEFENSIVE_HUD_SCALE;

    public static final ForgeConfigSpec.BooleanValue SHOW_ABILITIES_HUD;
    public static final ForgeConfigSpec.IntValue ABILITIES_HUD_X;
    public static final ForgeConfigSpec.IntValue ABILITIES_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue ABILITIES_HUD_SCALE;
    /**
     * These four switches belong to the abilities element only and sit in the same section as its
     * position values.
     */
    public static final ForgeConfigSpec.BooleanValue SHOW_TECHNIQUE_ABILITY;
    public static final ForgeConfigSpec.BooleanValue SHOW_SIMPLE_DOMAIN_ABILITY;
    public static final ForgeConfigSpec.BooleanValue SHOW_RCT_ABILITY;
    public static final ForgeConfigSpec.BooleanValue SHOW_DOMAIN_AMP_ABILITY;

    public static final ForgeConfigSpec.BooleanValue SHOW_SIX_EYES_HUD;
    /**
     * When true the Six Eyes offsets are documented as unused; the scale still applies in both
     * modes.
     */
    public static final ForgeConfigSpec.BooleanValue SIX_EYES_HOLOGRAM_MODE;
    public static final ForgeConfigSpec.IntValue SIX_EYES_HUD_X;
    public static final ForgeConfigSpec.IntValue SIX_EYES_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue SIX_EYES_HUD_SCALE;

    public static final ForgeConfigSpec.BooleanValue SHOW_TEMP_STATUS_HUD;
    public static final ForgeConfigSpec.IntValue TEMP_STATUS_HUD_X;
    public static final ForgeConfigSpec.IntValue TEMP_STATUS_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue TEMP_STATUS_HUD_SCALE;

    public static final ForgeConfigSpec.BooleanValue SHOW_DOMAIN_ANIMATION;
    public static final ForgeConfigSpec.BooleanValue SHOW_BLACK_FLASH_EFFECT;

    static {
        // Root section; it is closed by the second of the two final pops.
        BUILDER.push("Modern Jujutsu HUD Settings");
        
        // Set per the comment text, a full disable needs a restart; a change is not fully picked
        // up while running.
        ENABLE_MODERN_HUD = BUILDER
                .comment("--- MASTER SWITCH ---", 
                         "Set to false to disable the Modern Jujutsu HUD entirely.", 
                         "Restart required for full disable.")
                .define("enableModernHud", true);

        // Groups both scroll options; the pop after them returns to the root section.
        BUILDER.push("ScrollWheelCycling");
        ENABLE_SCROLL_WHEEL_CYCLING = BUILDER
                .comment("Enable scrolling to cycle through Jujutsucraft skills.")
                .define("enableScrollWheelCycling", false);
        SCROLL_CYCLE_MODIFIER = BUILDER
                .comment("The modifier key required to cycle skills via scroll wheel. Options: NONE, SHIFT, CTRL, ALT", 
                         "If set to NONE, scroll wheel will always cycle skills instead of changing hotbar slots.")
                .define("scrollCycleModifier", "SHIFT");
        // Without this pop, Components and everything after it would nest under
        // ScrollWheelCycling.
        BUILDER.pop();

        // Stays open through every HUD block and the two effect toggles, and is closed by the
        // first of the final pops.
        BUILDER.push("Components");

        // The x, y and scale settings carry comments here; the later component blocks define the
        // same keys without them.
        BUILDER.push("CombatHUD");
        SHOW_COMBAT_HUD = BUILDER.define("visible", true);
        COMBAT_HUD_X = BUILDER.comment("X Offset").defineInRange("xOffset", 0, -10000, 10000);
        COMBAT_HUD_Y = BUILDER.comment("Y Offset").defineInRange("yOffset", 0, -10000, 10000);
        COMBAT_HUD_SCALE = BUILDER.comment("Scale").defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        BUILDER.push("MovementHUD");
        SHOW_MOVEMENT_HUD = BUILDER.define("visible", true);
        MOVEMENT_HUD_X = BUILDER.defineInRange("xOffset", 0, -10000, 10000);
        MOVEMENT_HUD_Y = BUILDER.defineInRange("yOffset", 0, -10000, 10000);
        MOVEMENT_HUD_SCALE = BUILDER.defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        BUILDER.push("DefensiveHUD");
        SHOW_DEFENSIVE_HUD = BUILDER.define("visible", true);
        DEFENSIVE_HUD_X = BUILDER.defineInRange("xOffset", 0, -10000, 10000);
        DEFENSIVE_HUD_Y = BUILDER.defineInRange("yOffset", 0, -10000, 10000);
        DEFENSIVE_HUD_SCALE = BUILDER.defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        // Besides the usual four settings, this block adds the per-ability visibility toggles.
        BUILDER.push("AbilitiesHUD");
        SHOW_ABILITIES_HUD = BUILDER.define("visible", true);
        ABILITIES_HUD_X = BUILDER.defineInRange("xOffset", 0, -10000, 10000);
        ABILITIES_HUD_Y = BUILDER.defineInRange("yOffset", 0, -10000, 10000);
        ABILITIES_HUD_SCALE = BUILDER.defineInRange("scale", 1.0, 0.1, 5.0);
        SHOW_TECHNIQUE_ABILITY = BUILDER.define("showTechnique", true);
        SHOW_SIMPLE_DOMAIN_ABILITY = BUILDER.define("showSimpleDomain", true);
        SHOW_RCT_ABILITY = BUILDER.define("showRCT", true);
        SHOW_DOMAIN_AMP_ABILITY = BUILDER.define("showDomainAmp", true);
        BUILDER.pop();

        BUILDER.push("SixEyesHUD");
        SHOW_SIX_EYES_HUD = BUILDER.comment("Enable the Six Eyes Analysis element").define("visible", true);
        SIX_EYES_HOLOGRAM_MODE = BUILDER.comment("Project the Six Eyes analysis as a 3D hologram directly in the world instead of a static 2D HUD element.").define("hologramMode", true);
        SIX_EYES_HUD_X = BUILDER.comment("X Offset (Only applies to 2D Mode)").defineInRange("xOffset", 0, -10000, 10000);
        SIX_EYES_HUD_Y = BUILDER.comment("Y Offset (Only applies to 2D Mode)").defineInRange("yOffset", 0, -10000, 10000);
        SIX_EYES_HUD_SCALE = BUILDER.comment("Scale of the Six Eyes Element (Applies to both 2D and Hologram)").defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        BUILDER.push("TempStatusHUD");
        SHOW_TEMP_STATUS_HUD = BUILDER.define("visible", true);
        TEMP_STATUS_HUD_X = BUILDER.defineInRange("xOffset", 0, -10000, 10000);
        TEMP_STATUS_HUD_Y = BUILDER.defineInRange("yOffset", 0, -10000, 10000);
        TEMP_STATUS_HUD_SCALE = BUILDER.defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();
        
        // Defined after TempStatusHUD has been popped but while Components is still open, so both
        // effect toggles live under Components, not the root.
        SHOW_DOMAIN_ANIMATION = BUILDER.comment("Show the full-screen Domain Expansion animation.").define("showDomainAnimation", true);
        SHOW_BLACK_FLASH_EFFECT = BUILDER.comment("Show a visceral screen-flash when performing a Black Flash.").define("showBlackFlashEffect", true);

        BUILDER.pop();
        BUILDER.pop();

        // Build only after the pushes and pops balance, so the spec reflects the complete tree.
        SPEC = BUILDER.build();
    }
}
