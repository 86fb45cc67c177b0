/*
 * Checks the HUD lines a fresh client prints: the technique panel with its cursed energy arc, the
 * info column's black flash, fame, grade and charge rows, and the Six Eyes target analysis. It
 * also checks how the layout, label and TOML files move, hide and rename rows. Commands set host
 * variables, procedure results, effects and nearby entities, and each "frame" prints one frame,
 * which is matched as exact text.
 */
package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HudFrameTest {
    /**
     * Cursed energy goes from 300 to 600 out of 1000 across the two frames, with the selected
     * technique named Red.
     */
    private static final String[] TECHNIQUE = {"proc OverlayHaveTechniqueProcedure true", "proc OTechniqueNameProcedure Red",
            "var PlayerCursePowerMAX 1000", "var PlayerCursePower 300", "frame", "var PlayerCursePower 600", "frame"};
    /**
     * The player has Six Eyes and looks at entity 1, spawned 5 ahead. Across the two frames the
     * target's cursed energy falls from 120 to 80 out of 300.
     */
    private static final String[] TARGET = {"effect SIX_EYES 0 200", "var FlagSixEyes true", "spawn 1 Player 0 0 5",
            "@1 var PlayerCursePowerMAX 300", "@1 var PlayerCurseTechnique 6", "@1 effect CURSED_TECHNIQUE 0 40", "look 1",
            "@1 var PlayerCursePower 120", "frame", "@1 var PlayerCursePower 80", "frame"};

    @Test
    void techniquePanelShowsTheSelectedTechniqueAndCursedEnergy() throws Exception {
        String out = new Client().run(TECHNIQUE);
        assertTrue(Client.frame(out, 0).contains("text 64,419 #FFFFFFFF \"Red\"\n"), out);
        assertTrue(Client.frame(out, 0).contains("text 64,443 #FFFFFFFF \"CE: 300/1000\""), out);
        assertTrue(Client.frame(out, 1).contains("text 64,443 #FFFFFFFF \"CE: 600/1000\""), out);
        // Only the start of the arc blit's uv is matched.
        assertTrue(Client.frame(out, 1).contains("blit belrenex:textures/gui/ce_arc_fg.png 12,407 48x48 uv 0,"), out);
        // The combat HUD's offset from the config file moves the panel.
        String moved = new Client().file("config/belrenex-client.toml",
                "[\"Modern Jujutsu HUD Settings\".Components.CombatHUD]\nxOffset = 10\n").run(TECHNIQUE);
        // A CombatHUD xOffset of 10 shifts the technique name from x 64 to x 74.
        assertTrue(Client.frame(moved, 0).contains("text 74,419 #FFFFFFFF \"Red\"\n"), moved);
    }

    @Test
    void infoColumnShowsFameRankAndBlackFlashChance() throws Exception {
        String out = new Client().run("var PlayerFame 1200", "var PlayerLevel 5", "frame", "var PlayerFame 40", "var PlayerLevel 1",
                "var PlayerCursePowerFormer 500", "advancement jujutsucraft:black_flash", "frame");
        // A former cursed energy of 150 or less gives no chance; above it, the black flash advancement adds a roll.
        assertTrue(Client.frame(out, 0).contains("text 5,4 #FFFFFFFF \"§6Black Flash Chance: §70%\""), out);
        // Former cursed energy of 500 plus the black_flash advancement gives 0.400% at Charge 2.
        assertTrue(Client.frame(out, 1).contains("text 5,4 #FFFFFFFF \"§6Black Flash Chance: §b0.400% §e(Charge 2)\""), out);
        // The fame, grade and needed-fame rows sit 11 pixels apart at y 26, 37 and 48. Fame 1,200
        // at level 5 reads Grade 3 with 1000 needed, while fame 40 at level 1 reads Ungraded with
        // 100 needed.
        assertTrue(Client.frame(out, 0).contains("text 5,26 #FFFFFFFF \"Fame: 1,200\"\ntext 5,37 #FFFFFFFF \"Grade: Grade 3\"\ntext 5,48 #FFFFFFFF \"Needed Fame: 1000\""), out);
        assertTrue(Client.frame(out, 1).contains("text 5,26 #FFFFFFFF \"Fame: 40\"\ntext 5,37 #FFFFFFFF \"Grade: Ungraded\"\ntext 5,48 #FFFFFFFF \"Needed Fame: 100\""), out);
    }

    @Test
    void blackFlashChargeLineCountsDownToComplete() throws Exception {
        String out = new Client().run("data cnt6 2.5", "frame", "data cnt6 5", "frame");
        // A cnt6 of 2.5 shows 1.0s remaining, and a cnt6 of 5 shows Complete.
        assertTrue(Client.frame(out, 0).contains("text 5,15 #FFFFFFFF \"§eCharge: 1.0s remaining\""), out);
        assertTrue(Client.frame(out, 1).contains("text 5,15 #FFFFFFFF \"§aCharge: Complete\""), out);
    }

    @Test
    void sixEyesAnalysisShowsTheTargetOnce() throws Exception {
        String out = new Client().run(TARGET);
        String first = Client.frame(out, 0);
        // The three analysis rows are drawn 11 pixels apart, each in its own colour.
        assertTrue(first.contains("text 5,202 #FFBFEFFF \"§b対象呪力: §f120 / 300\"\ntext 5,213 #FFE6D2FF \"§d術式: §f十種影法術\"\ntext 5,224 #FFFFAA00 \"§e攻撃危険度: 中\""), out);
        assertTrue(Client.frame(out, 1).contains("\"§b対象呪力: §f80 / 300\""), out);
        // The info column's own target rows carry the same facts; the layout suppresses them.
        assertFalse(first.contains("Target Cursed Energy") || first.contains("Technique: ") || first.contains("surge"), first);
        // A target on the player's team is no threat.
        String teammates = new Client().run(String.join("\n", TARGET), "team Blue", "@1 team Blue", "frame");
        // TARGET prints two frames, so frame 2 is the first one after both players join team Blue.
        assertFalse(Client.frame(teammates, 2).contains("対象呪力"), teammates);
    }

    @Test
    void layoutStoreAndLabelsPlaceHideAndRenameRows() throws Exception {
        Client client = new Client()
                .file("config/jujutsu_insight_hud_layout.properties", "visible.rank=false\nx.target_ce=100\ny.target_ce=300\nscale.target_ce=2\n")
                .file("config/jujutsu_insight_v51.properties", "label.fame=Renown\n");
        String out = client.run(TARGET);
        String frame = Client.frame(out, 0);
        // label.fame renames the fame row and visible.rank=false drops the grade row. The target
        // cursed energy row moves to 100,300 and is drawn at scale 2.00.
        assertTrue(frame.contains("text 5,26 #FFFFFFFF \"Renown: 0\""), frame);
        assertFalse(frame.contains("Grade:"), frame);
        assertTrue(frame.contains("text 100,300 #FFBFEFFF \"§b対象呪力: §f120 / 300\" scale 2.00"), frame);
    }

    @Test
    void techniqueHudModeOffLeavesTheTechniqueToTheHost() throws Exception {
        // The panel's "Red" never draws, yet the info column still starts at 5,4.
        String out = new Client().file("config/jujutsu_insight_hud_layout.properties", "technique_hud_insight=false\n").run(TECHNIQUE);
        assertFalse(out.contains("\"Red\""), out);
        assertTrue(Client.frame(out, 0).contains("text 5,4 "), out);
    }

}
