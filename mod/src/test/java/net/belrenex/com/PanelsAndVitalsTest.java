/*
 * Checks the movement, defensive, abilities and temporary status panels and the vitals rows, each
 * by the lines a fresh client draws. Panel content comes from host procedure results set with
 * "proc", effects, or the "vitals" command. Panel switches come from the TOML and the settings
 * screen, and the movement and defensive panels also need OverlayHaveTechniqueProcedure to be
 * true.
 */
package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PanelsAndVitalsTest {
    /**
     * The movement and defensive panels draw only when this result is true.
     */
    private static final String TECHNIQUE = "proc OverlayHaveTechniqueProcedure true";

    @Test
    void movementPanelShowsFlyAndBackstep() throws Exception {
        String out = new Client().run(TECHNIQUE, "proc OBackstepProcedure Backstep 2s", "frame", "proc OFlyDispProcedure true", "proc OFlyProcedure Fly 3", "frame");
        // Backstep alone sits in the first row at text y 354. Once Fly shows, Fly takes that row
        // and Backstep moves 18 down to 372.
        assertTrue(Client.frame(out, 0).contains("blit jujutsucraft:textures/screens/icon_backstep.png 20,350 16x16\ntext 42,354 #FFFFFFFF \"Backstep 2s\""), out);
        assertTrue(Client.frame(out, 1).contains("text 42,354 #FFFFFFFF \"Fly 3\"") && Client.frame(out, 1).contains("text 42,372 #FFFFFFFF \"Backstep 2s\""), out);
    }

    @Test
    void defensivePanelShowsTheGuardState() throws Exception {
        String out = new Client().run(TECHNIQUE, "proc LogicGuardProcedure true", "frame", "proc LogicJustGuardProcedure true", "frame");
        // The just-guard icon doubles to 32x32 and shifts 8 up and left, so it keeps the centre
        // 240,455 of the 16x16 guard icon.
        assertTrue(Client.frame(out, 0).contains("blit jujutsucraft:textures/screens/guard.png 232,447 16x16"), out);
        assertTrue(Client.frame(out, 1).contains("blit jujutsucraft:textures/screens/guard_just.png 224,439 32x32"), out);
    }

    @Test
    void abilitiesPanelShowsTheKeysOfItsShownAbilities() throws Exception {
        // With showSimpleDomain off, only the technique and reversed technique slots draw.
        Client client = new Client().file("config/belrenex-client.toml", "[\"Modern Jujutsu HUD Settings\".Components.AbilitiesHUD]\nshowSimpleDomain = false\n");
        String out = client.run("proc OverlayHaveCursedTechniqueProcedure true", "proc OverlayKeyVProcedure V", "proc OverlayKeyMProcedure M", "frame",
                "proc OOverlay1Procedure DUST", "frame");
        String first = Client.frame(out, 0);
        // Slots are 27 apart and each key letter sits 10 right of and 26 below its icon. A
        // temporary status lifts the row 30 pixels, from y 438 to 408.
        assertTrue(first.contains("blit jujutsucraft:textures/screens/overlay_technique.png 331,438 26x26\ntext 341,464 #FFFFFFFF \"V\""), first);
        assertTrue(first.contains("blit jujutsucraft:textures/screens/overlay_reversed_cursed_technique.png 358,438 26x26\ntext 368,464 #FFFFFFFF \"M\""), first);
        assertFalse(first.contains("overlay_simple_domain"), first);
        // A temporary status on screen lifts the row above it.
        assertTrue(Client.frame(out, 1).contains("overlay_technique.png 331,408 26x26"), out);
    }

    @Test
    void tempStatusPanelShowsTheHostGauge() throws Exception {
        // The second host line is set but only the status text at 335,450 is matched.
        String out = new Client().run("proc OOverlay1Procedure DUST", "proc OOverlay2Procedure ■■■", "frame", "proc OOverlay1Procedure POWER", "frame");
        assertTrue(Client.frame(out, 0).contains("text 335,450 #FFFFFFFF \"DUST\""), out);
        assertTrue(Client.frame(out, 1).contains("text 335,450 #FFFFFFFF \"POWER\""), out);
    }

    @Test
    void simpleDomainCooldownLineFollowsTheEffect() throws Exception {
        String out = new Client().run("effect COOLDOWN_TIME_SIMPLE_DOMAIN 0 90", "frame", "effect COOLDOWN_TIME_SIMPLE_DOMAIN 0 0", "frame");
        // A duration of 90 reads as 4.5s, which is 90 divided by 20, and a duration of 0 removes
        // the line.
        assertTrue(Client.frame(out, 0).contains("text 5,169 #FFFFD866 \"Simple Domain CT: 4.5s\""), out);
        assertFalse(Client.frame(out, 1).contains("Simple Domain CT"), out);
    }

    @Test
    void vitalsTakenOverByInsightReplaceTheGameOnes() throws Exception {
        // The vitals are set to 13.5 health out of 20, armor 7 and food 5. The clicks at 60 85 and
        // 200 85 hand health and armor to Insight, and 340 85 later adds food.
        String out = new Client().run("frame", "vitals 13.5 20 7 5", "frame", "key K", "click 60 85", "click 200 85", "key ESCAPE", "frame",
                "key K", "click 340 85", "key ESCAPE", "frame");
        String minecraft = Client.frame(out, 0), hurt = Client.frame(out, 1), healthArmor = Client.frame(out, 2), all = Client.frame(out, 3);
        // Before any change the game's own icons draw and no Insight vitals row appears.
        assertTrue(minecraft.contains("icons.png 149,461 9x9 uv 52,0") && minecraft.contains("icons.png 250,461 9x9 uv 52,27"), minecraft);
        assertFalse(minecraft.contains("\"HP\"") || minecraft.contains(",9\n"), minecraft);
        // Seven whole hearts in ten containers; armor 7 as three whole icons, a half and six empty; food 5 as two whole and a half.
        assertEquals(7, hurt.split("uv 52,0\n").length - 1, hurt);
        // Heart icons sit 8 pixels apart in x.
        assertTrue(hurt.contains("165,451 9x9 uv 34,9\nblit minecraft:textures/gui/icons.png 173,451 9x9 uv 25,9\nblit minecraft:textures/gui/icons.png 181,451 9x9 uv 16,9"), hurt);
        // The armor row is laid out from right to left, with x falling by 8 per icon.
        assertTrue(hurt.contains("306,461 9x9 uv 16,27\nblit minecraft:textures/gui/icons.png 306,461 9x9 uv 61,27\nblit minecraft:textures/gui/icons.png 298,461 9x9 uv 16,27\nblit"), hurt);
        // Health and armor are now text rows, so their icon rows are gone, while the game's food
        // icons remain.
        assertTrue(healthArmor.contains("text 11,464 #E8FFFFFF \"HP\"\ntext 37,464 #FFFF486B \"13.5 / 20\"") && healthArmor.contains("\"DEF\"\ntext 64,476 #FF72B6FF \"7\""), healthArmor);
        assertFalse(healthArmor.contains(",0\n") || healthArmor.contains(",9\n"), healthArmor);
        assertTrue(healthArmor.contains("uv 61,27") && !healthArmor.contains("\"FOOD\""), healthArmor);
        // The food row sits at y 488, 24 below the HP row at 464, and no food icons remain.
        assertTrue(all.contains("text 11,488 #E8FFFFFF \"FOOD\"\ntext 37,488 #FFFFD65A \"5 / 20\"") && !all.contains(",27\n"), all);
    }

    @Test
    void panelsFollowTheirSwitchesAndTheHostTechnique() throws Exception {
        // The commands are joined by newlines into one argument, so every panel gets content
        // before the single frame.
        String all = "proc OBackstepProcedure Backstep\nproc LogicGuardProcedure true\nproc OverlayHaveCursedTechniqueProcedure true\nproc OOverlay1Procedure DUST\nframe";
        String off = new Client().file("config/belrenex-client.toml", "[\"Modern Jujutsu HUD Settings\".Components]\n"
                + "MovementHUD.visible = false\nDefensiveHUD.visible = false\nAbilitiesHUD.visible = false\nTempStatusHUD.visible = false\n").run(TECHNIQUE, all);
        // None of the four hidden panels draws; 335,450 is where the status text would be.
        assertFalse(off.contains("icon_backstep") || off.contains("guard.png") || off.contains("overlay_technique") || off.contains("335,450"), off);
        // Movement and defence wait for the host's technique; abilities and status do not.
        String noTechnique = new Client().run(all);
        // Without the host technique, movement and defence stay blank while abilities and status
        // still draw.
        assertFalse(noTechnique.contains("icon_backstep") || noTechnique.contains("guard.png"), noTechnique);
        assertTrue(noTechnique.contains("overlay_technique") && noTechnique.contains("text 335,450 #FFFFFFFF \"DUST\""), noTechnique);
    }
}
