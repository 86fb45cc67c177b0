/*
 * Checks which of the host's native overlays still draw by collecting the "host overlay" lines
 * from the first frame of a fresh start, with optional config files written first.
 */
package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class HostOverlaysTest {
    /** Which host overlays drew in the first frame of a start with the given files. */
    private static String drawn(String... files) throws Exception {
        Client client = new Client();
        // The arguments are taken as path and text pairs.
        for (int i = 0; i < files.length; i += 2) client.file(files[i], files[i + 1]);
        // Each name is cut from after "host overlay " (13 characters) up to the last character.
        // The names are then sorted and joined with spaces, so the order in which they were drawn
        // does not matter.
        return Arrays.stream(Client.frame(client.run("frame"), 0).split("\n"))
                .filter(l -> l.contains("host overlay "))
                .map(l -> l.substring(l.indexOf("host overlay ") + 13, l.length() - 1))
                .sorted().collect(Collectors.joining(" "));
    }

    @Test
    void nativeOverlaysHideOnlyUnderTheirConditions() throws Exception {
        // With the defaults no native overlay draws. Turning off the modern HUD brings back all
        // four, technique HUD mode off brings back the default and key overlays, and hiding
        // TempStatusHUD brings back only Overlay1.
        assertEquals("", drawn());
        assertEquals("Overlay1Overlay OverlayBackstepOverlay OverlayDefaultOverlay OverlayKeyOverlay",
                drawn("config/belrenex-client.toml", "[\"Modern Jujutsu HUD Settings\"]\nenableModernHud = false\n"));
        assertEquals("OverlayDefaultOverlay OverlayKeyOverlay",
                drawn("config/jujutsu_insight_hud_layout.properties", "technique_hud_insight=false\n"));
        assertEquals("Overlay1Overlay",
                drawn("config/belrenex-client.toml", "[\"Modern Jujutsu HUD Settings\".Components.TempStatusHUD]\nvisible = false\n"));
    }
}
