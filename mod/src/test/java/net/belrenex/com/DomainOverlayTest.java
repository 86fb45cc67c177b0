package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DomainOverlayTest {
    private static final String CHARGE = "var PlayerSelectCurseTechnique 20\ndata PRESS_Z true\ndata cnt3 19\n" + "frame\n".repeat(25).trim();

    /** The last frame's letters of the domain name, drawn in the given colour. */
    private static String letters(String frame, String rgb) {
        StringBuilder out = new StringBuilder();
        for (String line : frame.split("\n")) {
            if (line.matches("text .* #[0-9A-F]{2}" + rgb + " \"\\S\" scale .*") && !out.toString().endsWith(line.substring(line.indexOf('"') + 1, line.indexOf('"') + 2))) {
                out.append(line.charAt(line.indexOf('"') + 1));
            }
        }
        return out.toString();
    }

    @Test
    void definedDomainTakesOverTheHudWithItsNameColoursAndSound() throws Exception {
        String out = new Client().run("var PlayerCurseTechnique 7", CHARGE);
        assertTrue(out.contains("begin frame\nsound jujutsuinsight:domain.test\n") || out.contains("\nsound jujutsuinsight:domain.test\nend frame"), out);
        String last = Client.frame(out, 24);
        assertTrue(letters(last, "FF8000").startsWith("TestShrine"), last);
        assertFalse(last.contains("Fame:"), last);
    }

    @Test
    void triggerSkipOutroAndOffSwitch() throws Exception {
        // An unknown domain id draws "Unknown Domain" in the default colours, with no sound.
        String unknown = new Client().run("var PlayerCurseTechnique 99", CHARGE, "data PRESS_Z false", "frame", "frame");
        assertTrue(letters(Client.frame(unknown, 24), "00DDFF").startsWith("UnknownDomain"), unknown);
        assertFalse(unknown.contains("sound "), unknown);
        // Releasing a full charge plays the outro with its white impact flash before the HUD returns.
        assertFalse(Client.frame(unknown, 25).contains("Fame:"), unknown);
        assertTrue(Client.frame(unknown, 26).contains("fill 0,0 480,500 #") && !Client.frame(unknown, 26).contains("Fame:"), unknown);
        // Without the domain technique selected, or outside the charge window, the HUD draws as usual.
        assertTrue(Client.frame(new Client().run("data PRESS_Z true", "data cnt3 19", "frame"), 0).contains("Fame: 0"));
        assertTrue(Client.frame(new Client().run("var PlayerSelectCurseTechnique 20", "data PRESS_Z true", "data cnt3 20", "frame"), 0).contains("Fame: 0"));
        // With the animation switched off the HUD stays and no domain is drawn.
        String off = new Client().file("config/belrenex-client.toml", "[\"Modern Jujutsu HUD Settings\".Components]\nshowDomainAnimation = false\n")
                .run("var PlayerCurseTechnique 7", CHARGE);
        assertTrue(Client.frame(off, 24).contains("Fame: 0") && letters(Client.frame(off, 24), "FF8000").isEmpty(), off);
    }
}
