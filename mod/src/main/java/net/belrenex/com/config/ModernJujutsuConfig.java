/*
 * Declares one Forge configuration spec for the HUD and its related features, built entirely in
 * the static initializer. Each field holds a live handle whose get() returns the loaded value. The
 * mixins in this document read ENABLE_MODERN_HUD together with a component toggle to decide
 * whether to cancel the base mod's overlays. The builder works as a stack of named sections: every
 * push must be matched by a pop before build, and the push order sets each key's full path, which
 * is why keys such as "visible" can repeat under different sections.
 */
package net.belrenex.com.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModernJujutsuConfig {
    /**
     * Shared by the whole static initializer; each key defined on it goes into whichever section
     * is currently on top of its push stack.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned last, once every value has been defined and every section has been closed.
     */
    public static final ForgeConfigSpec SPEC;

    // --- MASTER SWITCH ---
    public static final ForgeConfigSpec.BooleanValue ENABLE_MODERN_HUD;

    // Components - Visibility Toggles
    public static final ForgeConfigSpec.BooleanValue SHOW_COMBAT_HUD;
    public static final ForgeConfigSpec.BooleanValue SHOW_MOVEMENT_HUD;
    public static final ForgeConfigSpec.BooleanValue SHOW_DEFENSIVE_HUD;
    public static final ForgeConfigSpec.BooleanValue SHOW_ABILITIES_HUD;
    public static final ForgeConfigSpec.BooleanValue SHOW_TECHNIQUE_ABILITY;
    public static final ForgeConfigSpec.BooleanValue SHOW_SIMPLE_DOMAIN_ABILITY;
    public static final ForgeConfigSpec.BooleanValue SHOW_RCT_ABILITY;
    public static final ForgeConfigSpec.BooleanValue SHOW_DOMAIN_AMP_ABILITY;
    public static final ForgeConfigSpec.BooleanValue SHOW_SIX_EYES_HUD;
    /**
     * Read alongside SHOW_SIX_EYES_HUD; the config text says the X and Y offsets matter only when
     * this is false, while the scale applies in both modes.
     */
    public static final ForgeConfigSpec.BooleanValue SIX_EYES_HOLOGRAM_MODE;
    public static final ForgeConfigSpec.BooleanValue SHOW_TEMP_STATUS_HUD;
    public static final ForgeConfigSpec.BooleanValue SHOW_DOMAIN_ANIMATION; // Full-screen domain expansion animation
    public static final ForgeConfigSpec.BooleanValue SHOW_BLACK_FLASH_EFFECT;

    // Scroll Wheel Cycling Override Config
    public static final ForgeConfigSpec.BooleanValue ENABLE_SCROLL_WHEEL_CYCLING;
    /**
     * Stored as free text with default "SHIFT"; the spec does not limit it to NONE, SHIFT, CTRL or
     * ALT, so other strings can reach whatever code reads it.
     */
    public static final ForgeConfigSpec.ConfigValue<String> SCROLL_CYCLE_MODIFIER;

    // Components - Position Configs (X, Y, Scale)
    public static final ForgeConfigSpec.IntValue COMBAT_HUD_X;
    public static final ForgeConfigSpec.IntValue COMBAT_HUD_Y;
    /**
     * Each scale is a double bounded to 0.1 to 5.0 with default 1.0, so the spec never treats zero
     * or a negative scale as valid. The X and Y offsets beside it are integers in -10000 to 10000,
     * default 0.
     */
    public static final ForgeConfigSpec.DoubleValue COMBAT_HUD_SCALE;

    public static final ForgeConfigSpec.IntValue MOVEMENT_HUD_X;
    public static final ForgeConfigSpec.IntValue MOVEMENT_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue MOVEMENT_HUD_SCALE;

    public static final ForgeConfigSpec.IntValue DEFENSIVE_HUD_X;
    public static final ForgeConfigSpec.IntValue DEFENSIVE_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue DEFENSIVE_HUD_SCALE;

    public static final ForgeConfigSpec.IntValue ABILITIES_HUD_X;
    public static final ForgeConfigSpec.IntValue ABILITIES_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue ABILITIES_HUD_SCALE;

    public static final ForgeConfigSpec.IntValue SIX_EYES_HUD_X;
    public static final ForgeConfigSpec.IntValue SIX_EYES_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue SIX_EYES_HUD_SCALE;

    public static final ForgeConfigSpec.IntValue TEMP_STATUS_HUD_X;
    public static final ForgeConfigSpec.IntValue TEMP_STATUS_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue TEMP_STATUS_HUD_SCALE;

    static {
        // Root section; every key below sits under this name, e.g. the master switch resolves to
        // "Modern Jujutsu HUD Settings.enableModernHud".
        BUILDER.push("Modern Jujutsu HUD Settings");

        ENABLE_MODERN_HUD = BUILDER
                .comment("--- MASTER SWITCH ---", "Set to false to disable the Modern Jujutsu HUD entirely.", "Restart required for full disable.")
                .define("enableModernHud", true);

        // A sibling of Components under the root. It is closed right after the modifier key, so
        // Components is not nested inside it.
        BUILDER.push("ScrollWheelCycling");
        ENABLE_SCROLL_WHEEL_CYCLING = BUILDER
                .comment("Enable scrolling to cycle through Jujutsucraft skills.")
                .define("enableScrollWheelCycling", false);

        SCROLL_CYCLE_MODIFIER = BUILDER
                .comment("The modifier key required to cycle skills via scroll wheel. Options: NONE, SHIFT, CTRL, ALT",
                        "If set to NONE, scroll wheel will always cycle skills instead of changing hotbar slots.")
                .define("scrollCycleModifier", "SHIFT");
        BUILDER.pop();

        // Opened here and closed only after the two effect toggles at the end, so the six
        // per-element sections nest inside it.
        BUILDER.push("Components");

        // --- COMBAT HUD CONFIG ---
        BUILDER.push("CombatHUD");
        // Keys repeat across subsections: CombatHUD.visible and MovementHUD.visible are distinct
        // entries because each push changes the path.
        SHOW_COMBAT_HUD = BUILDER.define("visible", true);
        COMBAT_HUD_X = BUILDER.comment("X Offset").defineInRange("xOffset", 0, -10000, 10000);
        COMBAT_HUD_Y = BUILDER.comment("Y Offset").defineInRange("yOffset", 0, -10000, 10000);
        COMBAT_HUD_SCALE = BUILDER.comment("Scale").defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        // --- MOVEMENT HUD CONFIG ---
        BUILDER.push("MovementHUD");
        SHOW_MOVEMENT_HUD = BUILDER.define("visible", true);
        MOVEMENT_HUD_X = BUILDER.defineInRange("xOffset", 0, -10000, 10000);
        MOVEMENT_HUD_Y = BUILDER.defineInRange("yOffset", 0, -10000, 10000);
        MOVEMENT_HUD_SCALE = BUILDER.defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        // --- DEFENSIVE HUD CONFIG ---
        BUILDER.push("DefensiveHUD");
        SHOW_DEFENSIVE_HUD = BUILDER.define("visible", true);
        DEFENSIVE_HUD_X = BUILDER.defineInRange("xOffset", 0, -10000, 10000);
        DEFENSIVE_HUD_Y = BUILDER.defineInRange("yOffset", 0, -10000, 10000);
        DEFENSIVE_HUD_SCALE = BUILDER.defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        // --- ABILITIES HUD CONFIG ---
        BUILDER.push("AbilitiesHUD");
        SHOW_ABILITIES_HUD = BUILDER.define("visible", true);
        ABILITIES_HUD_X = BUILDER.defineInRange("xOffset", 0, -10000, 10000);
        ABILITIES_HUD_Y = BUILDER.defineInRange("yOffset", 0, -10000, 10000);
        ABILITIES_HUD_SCALE = BUILDER.defineInRange("scale", 1.0, 0.1, 5.0);

        // These four toggles are still inside AbilitiesHUD because its pop comes after them,
        // giving paths such as Components.AbilitiesHUD.showRCT.
        SHOW_TECHNIQUE_ABILITY = BUILDER.define("showTechnique", true);
        SHOW_SIMPLE_DOMAIN_ABILITY = BUILDER.define("showSimpleDomain", true);
        SHOW_RCT_ABILITY = BUILDER.define("showRCT", true);
        SHOW_DOMAIN_AMP_ABILITY = BUILDER.define("showDomainAmp", true);

        BUILDER.pop();

        // --- SIX EYES HUD CONFIG ---
        BUILDER.push("SixEyesHUD");
        SHOW_SIX_EYES_HUD = BUILDER.comment("Enable the Six Eyes Analysis element").define("visible", true);
        SIX_EYES_HOLOGRAM_MODE = BUILDER.comment("Project the Six Eyes analysis as a 3D hologram directly in the world instead of a static 2D HUD element.").define("hologramMode", false);
        SIX_EYES_HUD_X = BUILDER.comment("X Offset (Only applies to 2D Mode)").defineInRange("xOffset", 0, -10000, 10000);
        SIX_EYES_HUD_Y = BUILDER.comment("Y Offset (Only applies to 2D Mode)").defineInRange("yOffset", 0, -10000, 10000);
        SIX_EYES_HUD_SCALE = BUILDER.comment("Scale of the Six Eyes Element (Applies to both 2D and Hologram)").defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        // --- TEMP STATUS HUD CONFIG ---
        BUILDER.push("TempStatusHUD");
        SHOW_TEMP_STATUS_HUD = BUILDER.define("visible", true);
        TEMP_STATUS_HUD_X = BUILDER.defineInRange("xOffset", 0, -10000, 10000);
        TEMP_STATUS_HUD_Y = BUILDER.defineInRange("yOffset", 0, -10000, 10000);
        TEMP_STATUS_HUD_SCALE = BUILDER.defineInRange("scale", 1.0, 0.1, 5.0);
        BUILDER.pop();

        // --- OTHER COMPONENTS TOGGLES ---
        SHOW_DOMAIN_ANIMATION = BUILDER
                .comment("Show the full-screen Domain Expansion animation.")
                .define("showDomainAnimation", true);

        // Defined after the TempStatusHUD pop, so this key and showDomainAnimation sit directly
        // under Components rather than in a per-element section.
        SHOW_BLACK_FLASH_EFFECT = BUILDER
                .comment("Show a visceral screen-flash when performing a Black Flash.")
                .define("showBlackFlashEffect", true);

        // Close Components Push
        BUILDER.pop();

        // Close Main Push
        BUILDER.pop();

        // By this point nine pushes have been matched by nine pops: the root, ScrollWheelCycling,
        // Components and the six element sections.
        SPEC = BUILDER.build();
    }
}
