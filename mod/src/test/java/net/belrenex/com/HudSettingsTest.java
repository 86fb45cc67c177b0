/*
 * Drives the HUD settings screen opened with key K by clicks, scrolls and keys. It checks the
 * drawn text, the printed screen changes, and the three config files the screen writes back.
 * Switches read from the TOML show as ON or OFF rows, and the content scrolls in steps between
 * fixed limits.
 */
package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HudSettingsTest {
    @Test
    void keyKOpensHudSettingsShowingTheConfig() throws Exception {
        Client client = new Client().file("config/belrenex-client.toml",
                "[\"Modern Jujutsu HUD Settings\".Components.MovementHUD]\nvisible = false\n");
        // The click at 100 480 leaves the settings screen open, whereas the click at 100 465 in
        // the studio tests opens HUD Studio.
        String out = client.run("key K", "click 100 480", "frame");
        assertTrue(out.contains("screen Jujutsu Insight // HUD Settings") && !out.contains("HUD Studio"), out);
        String frame = Client.frame(out, 0);
        assertTrue(frame.contains("text 16,8 #FFF2F6FF \"Jujutsu Insight\""), frame);
        assertTrue(frame.contains("text 43,81 #FFF2F6FF \"体力\"") && frame.contains("text 101,81 #FF9FAFC3 \"MINECRAFT\""), frame);
        assertTrue(frame.contains("\"防御\"") && frame.contains("\"食料\""), frame);
        // MovementHUD visible = false from the TOML reads OFF, while the modern HUD keeps its
        // default of ON.
        assertTrue(frame.contains("text 249,179 #FFF2F6FF \"Movement HUD\"\ntext 412,179 #FFFF7885 \"OFF\""), frame);
        assertTrue(frame.contains("text 43,155 #FFF2F6FF \"Modern HUD\"\ntext 212,155 #FF79F29A \"ON\""), frame);
        assertTrue(frame.contains("\"レイアウト編集を開く\""), frame);
    }

    @Test
    void settingsControlsFlipAndPersist() throws Exception {
        Client client = new Client();
        // One downward scroll moves the content up 28 pixels, so Modern HUD goes from y 155 to
        // 127. Clicking 300 15 flips technique HUD mode. Clicking 100 440 opens the studio, and
        // Escape, K and Escape step back through the settings screen.
        String out = client.run("key K", "click 200 85", "click 100 160", "click 300 160", "click 300 160", "scroll 200 200 -1",
                "frame", "click 300 15", "frame", "click 100 440", "key ESCAPE", "key K", "key ESCAPE");
        String first = Client.frame(out, 0);
        assertTrue(first.contains("text 34,28 #FF67F5E8 \"プレイヤーHUD\""), first);
        assertTrue(first.contains("text 250,53 #FF79F29A \"INSIGHT\""), first);
        assertTrue(first.contains("text 43,127 #FFF2F6FF \"Modern HUD\"\ntext 206,127 #FFFF7885 \"OFF\""), first);
        assertTrue(first.contains("text 254,14 #FFF5F7FA \"Technique HUD: Insight\""), first);
        assertTrue(Client.frame(out, 1).contains("text 254,14 #FFF5F7FA \"Technique HUD: JujutsuCraft\""), out);
        assertTrue(out.contains("screen Jujutsu Insight // HUD Studio\nscreen none\nscreen Jujutsu Insight // HUD Settings\nscreen none"), out);
        assertTrue(client.read("config/jujutsu_insight_v51.properties").contains("vital.armor.insight=true"));
        assertTrue(client.read("config/jujutsu_insight_hud_layout.properties").contains("technique_hud_insight=false"));
        String toml = client.read("config/belrenex-client.toml");
        // The two clicks at 300 160 cancel out, so no component is left written as hidden, while
        // the modern HUD stays off.
        assertTrue(toml.contains("enableModernHud = false") && !toml.contains("visible = false"), toml);
    }

    @Test
    void settingsScrollStaysWithinItsRange() throws Exception {
        String out = new Client().run("key K", "scroll 200 200 1", "frame", "scroll 200 200 -1", "scroll 200 200 -1", "scroll 200 200 -1", "frame",
                "scroll 200 10 1", "frame");
        // The header starts at y 56 and an upward scroll at the top keeps it there. One downward
        // step moves it to 28, and the scroll stops at 22 however many more steps follow.
        // Scrolling at y 10 then leaves it at 22.
        assertTrue(Client.frame(out, 0).contains("text 34,56 #FF67F5E8 \"プレイヤーHUD\""), out);
        assertTrue(Client.frame(out, 1).contains("text 34,22 #FF67F5E8 \"プレイヤーHUD\""), out);
        assertTrue(Client.frame(out, 2).contains("text 34,22 #FF67F5E8 \"プレイヤーHUD\""), out);
    }
}
