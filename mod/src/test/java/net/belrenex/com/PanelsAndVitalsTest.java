package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PanelsAndVitalsTest {
    private static final String TECHNIQUE = "proc OverlayHaveTechniqueProcedure true";

    @Test
    void movementPanelShowsFlyAndBackstep() throws Exception {
        String out = new Client().run(TECHNIQUE, "proc OBackstepProcedure Backstep 2s", "frame", "proc OFlyDispProcedure true", "proc OFlyProcedure Fly 3", "frame");
        assertTrue(Client.frame(out, 0).contains("blit jujutsucraft:textures/screens/icon_backstep.png 20,350 16x16\ntext 42,354 #FFFFFFFF \"Backstep 2s\""), out);
        assertTrue(Client.frame(out, 1).contains("text 42,354 #FFFFFFFF \"Fly 3\"") && Client.frame(out, 1).contains("text 42,372 #FFFFFFFF \"Backstep 2s\""), out);
    }

    @Test
    void defensivePanelShowsTheGuardState() throws Exception {
        String out = new Client().run(TECHNIQUE, "proc LogicGuardProcedure true", "frame", "proc LogicJustGuardProcedure true", "frame");
        assertTrue(Client.frame(out, 0).contains("blit jujutsucraft:textures/screens/guard.png 232,447 16x16"), out);
        assertTrue(Client.frame(out, 1).contains("blit jujutsucraft:textures/screens/guard_just.png 224,439 32x32"), out);
    }

    @Test
    void abilitiesPanelShowsTheKeysOfItsShownAbilities() throws Exception {
        Client client = new Client().file("config/belrenex-client.toml", "[\"Modern Jujutsu HUD Settings\".Components.AbilitiesHUD]\nshowSimpleDomain = false\n");
        String out = client.run("proc OverlayHaveCursedTechniqueProcedure true", "proc OverlayKeyVProcedure V", "proc OverlayKeyMProcedure M", "frame",
                "proc OOverlay1Procedure DUST", "frame");
        String first = Client.frame(out, 0);
        assertTrue(first.contains("blit jujutsucraft:textures/screens/overlay_technique.png 331,438 26x26\ntext 341,464 #FFFFFFFF \"V\""), first);
        assertTrue(first.contains("blit jujutsucraft:textures/screens/overlay_reversed_cursed_technique.png 358,438 26x26\ntext 368,464 #FFFFFFFF \"M\""), first);
        assertFalse(first.contains("overlay_simple_domain"), first);
        // A temporary status on screen lifts the row above it.
        assertTrue(Client.frame(out, 1).contains("overlay_technique.png 331,408 26x26"), out);
    }

    @Test
    void tempStatusPanelShowsTheHostGauge() throws Exception {
        String out = new Client().run("proc OOverlay1Procedure DUST", "proc OOverlay2Procedure ■■■", "frame", "proc OOverlay1Procedure POWER", "frame");
        assertTrue(Client.frame(out, 0).contains("text 335,450 #FFFFFFFF \"DUST\""), out);
        assertTrue(Client.frame(out, 1).contains("text 335,450 #FFFFFFFF \"POWER\""), out);
    }

    @Test
    void simpleDomainCooldownLineFollowsTheEffect() throws Exception {
        String out = new Client().run("effect COOLDOWN_TIME_SIMPLE_DOMAIN 0 90", "frame", "effect COOLDOWN_TIME_SIMPLE_DOMAIN 0 0", "frame");
        assertTrue(Client.frame(out, 0).contains("text 5,169 #FFFFD866 \"Simple Domain CT: 4.5s\""), out);
        assertFalse(Client.frame(out, 1).contains("Simple Domain CT"), out);
    }

    @Test
    void vitalsTakenOverByInsightReplaceTheGameOnes() throws Exception {
        String out = new Client().run("frame", "key K", "click 60 85", "click 200 85", "key ESCAPE", "frame", "key K", "click 340 85", "key ESCAPE", "frame");
        String minecraft = Client.frame(out, 0), healthArmor = Client.frame(out, 1), all = Client.frame(out, 2);
        assertTrue(minecraft.contains("icons.png 149,461 9x9 uv 52,0") && minecraft.contains("icons.png 250,461 9x9 uv 52,27"), minecraft);
        assertFalse(minecraft.contains("\"HP\""), minecraft);
        assertTrue(healthArmor.contains("text 11,464 #E8FFFFFF \"HP\"\ntext 37,464 #FFFF486B \"20 / 20\"") && healthArmor.contains("\"DEF\""), healthArmor);
        assertFalse(healthArmor.contains("uv 52,0"), healthArmor);
        assertTrue(healthArmor.contains("uv 52,27") && !healthArmor.contains("\"FOOD\""), healthArmor);
        assertTrue(all.contains("text 11,488 #E8FFFFFF \"FOOD\"") && !all.contains("uv 52,27"), all);
    }

    @Test
    void panelsFollowTheirSwitchesAndTheHostTechnique() throws Exception {
        String all = "proc OBackstepProcedure Backstep\nproc LogicGuardProcedure true\nproc OverlayHaveCursedTechniqueProcedure true\nproc OOverlay1Procedure DUST\nframe";
        String off = new Client().file("config/belrenex-client.toml", "[\"Modern Jujutsu HUD Settings\".Components]\n"
                + "MovementHUD.visible = false\nDefensiveHUD.visible = false\nAbilitiesHUD.visible = false\nTempStatusHUD.visible = false\n").run(TECHNIQUE, all);
        assertFalse(off.contains("icon_backstep") || off.contains("guard.png") || off.contains("overlay_technique") || off.contains("335,450"), off);
        // Movement and defence wait for the host's technique; abilities and status do not.
        String noTechnique = new Client().run(all);
        assertFalse(noTechnique.contains("icon_backstep") || noTechnique.contains("guard.png"), noTechnique);
        assertTrue(noTechnique.contains("overlay_technique") && noTechnique.contains("text 335,450 #FFFFFFFF \"DUST\""), noTechnique);
    }
}
