package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HudSettingsTest {
    @Test
    void keyKOpensHudSettingsShowingTheConfig() throws Exception {
        Client client = new Client().file("config/belrenex-client.toml",
                "[\"Modern Jujutsu HUD Settings\".Components.MovementHUD]\nvisible = false\n");
        String out = client.run("key K", "frame");
        assertTrue(out.contains("screen Jujutsu Insight // HUD Settings"), out);
        String frame = Client.frame(out, 0);
        assertTrue(frame.contains("text 16,8 #FFF2F6FF \"Jujutsu Insight\""), frame);
        assertTrue(frame.contains("text 43,81 #FFF2F6FF \"体力\"") && frame.contains("text 101,81 #FF9FAFC3 \"MINECRAFT\""), frame);
        assertTrue(frame.contains("\"防御\"") && frame.contains("\"食料\""), frame);
        assertTrue(frame.contains("text 249,179 #FFF2F6FF \"Movement HUD\"\ntext 412,179 #FFFF7885 \"OFF\""), frame);
        assertTrue(frame.contains("text 43,155 #FFF2F6FF \"Modern HUD\"\ntext 212,155 #FF79F29A \"ON\""), frame);
        assertTrue(frame.contains("\"レイアウト編集を開く\""), frame);
    }
}
