/*
 * Exercises the layout studio opened from the settings screen. Items are selected, dragged, scaled
 * with the wheel or buttons, hidden with a right click, reset with a middle click, and relabelled
 * through a text field. Each test checks the drawn frames and the saved layout file, and a second
 * start in the same directory shows that the edits are read back.
 */
package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HudStudioTest {
    /**
     * OPEN opens settings with K and then clicks through to the studio. PLAYER_HUD_GROUP is the
     * click on the player HUD group.
     */
    private static final String OPEN = "key K\nclick 100 465";
    private static final String PLAYER_HUD_GROUP = "click 120 65";

    @Test
    void studioEditsAreSavedAndAFreshStartReadsThemBack() throws Exception {
        Client client = new Client();
        // The four backspaces clear the existing label and Renown is typed in its place. Dragging
        // from 12,455 to 112,355 moves the health text from 10,452 to 110,352, 100 on each axis,
        // and one wheel step there sets scale 1.08.
        String out = client.run(OPEN, "click 20 92", "click 300 95", "key BACKSPACE\nkey BACKSPACE\nkey BACKSPACE\nkey BACKSPACE", "type Renown",
                "key ENTER", "click 300 95", "type Z", PLAYER_HUD_GROUP, "key ENTER", "drag 12 455 112 355", "scroll 114 357 1", "click 300 95", "frame", "key ESCAPE", "frame");
        String studio = Client.frame(out, 0);
        assertTrue(studio.contains("text 110,352 #FFFF5B6D \"Health: 20 / 20\" scale 1.08"), studio);
        assertTrue(studio.contains("text 286,94 #FF59E5E7 \"Insight HUD\""), studio);
        assertTrue(Client.frame(out, 1).contains("text 5,26 #FFFFFFFF \"Renown: 0\""), out);

        // This is a second start in the same directory, so the moved, scaled health row and the
        // Renown label come from the saved files.
        String again = Client.frame(client.run(OPEN, PLAYER_HUD_GROUP, "frame"), 0);
        assertTrue(again.contains("text 110,352 #FFFF5B6D \"Health: 20 / 20\" scale 1.08"), again);
        assertTrue(again.contains("text 5,26 #FFFFFFFF \"Renown: 0\""), again);
    }

    @Test
    void mouseButtonsInspectorAndTechniqueRowActOnTheSelectedItem() throws Exception {
        Client client = new Client();
        // A right click hides health, and the inspector then reads Hidden. The drag moves health
        // by 100, a middle click resets it to 10,452, and the technique row click switches to
        // JujutsuCraft mode.
        String out = client.run(OPEN, PLAYER_HUD_GROUP, "click 12 455 right", "frame", "click 300 50", "drag 12 455 112 355", "frame",
                "click 114 357 middle", "frame", "click 120 33", "click 300 95", "frame");
        assertFalse(Client.frame(out, 0).contains("\"Health: 20 / 20\""), out);
        assertTrue(Client.frame(out, 0).contains("text 286,46 #FFFF6B7A \"Hidden\""), out);
        assertTrue(Client.frame(out, 1).contains("text 110,352 #FFFF5B6D \"Health: 20 / 20\"\n"), out);
        assertTrue(Client.frame(out, 2).contains("text 10,452 #FFFF5B6D \"Health: 20 / 20\"\n"), out);
        assertTrue(Client.frame(out, 3).contains("text 290,94 #FFF4F7FA \"Technique HUD: JujutsuCraft\""), out);
        assertTrue(client.read("config/jujutsu_insight_hud_layout.properties").contains("technique_hud_insight=false"));
        // Hiding the Technique HUD item hides the technique panel that it places.
        Client hiding = new Client();
        // Hiding the Technique HUD item writes visible.technique_icon=false, and the arc panel no
        // longer draws.
        String hidden = hiding.run("proc OverlayHaveTechniqueProcedure true", OPEN, "click 120 33", "click 300 46", "key ESCAPE", "frame");
        assertTrue(hiding.read("config/jujutsu_insight_hud_layout.properties").contains("visible.technique_icon=false"));
        assertFalse(Client.frame(hidden, 0).contains("ce_arc"), hidden);
    }

    @Test
    void scaleBoundsResetAndLabelFallback() throws Exception {
        // Thirty wheel steps stop the scale at 300% and thirty minus clicks stop it at 35%; the
        // click at 300 129 returns both scale and position to default. An emptied label falls back
        // to Health, and typing 33 more characters is cut to 32 in total: Health plus 26.
        String wheel = "scroll 12 455 1\n".repeat(30).trim();
        String minus = "click 310 65\n".repeat(30).trim();
        String long33 = "x".repeat(33);
        String out = new Client().run(OPEN, PLAYER_HUD_GROUP, wheel, "frame", minus, "frame", "click 300 129", "frame",
                "click 20 76", "click 300 112", "key BACKSPACE\n".repeat(6).trim(), "key ENTER", "frame",
                "click 300 112", "type " + long33, "key ENTER", "frame");
        assertTrue(Client.frame(out, 0).contains("\"300%\""), out);
        assertTrue(Client.frame(out, 1).contains("\"35%\""), out);
        assertTrue(Client.frame(out, 2).contains("\"100%\"") && Client.frame(out, 2).contains("text 10,452 #FFFF5B6D \"Health: 20 / 20\"\n"), out);
        assertTrue(Client.frame(out, 3).contains("\"Label: Health\""), out);
        assertTrue(Client.frame(out, 4).contains("\"Health" + "x".repeat(26) + ": 20 / 20\""), out);
    }
}
