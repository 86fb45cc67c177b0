package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ScrollCyclingTest {
    private static Client cycling(String modifier) throws Exception {
        return new Client().file("config/belrenex-client.toml", "[\"Modern Jujutsu HUD Settings\".ScrollWheelCycling]\n"
                + "enableScrollWheelCycling = true\nscrollCycleModifier = \"" + modifier + "\"\n");
    }

    @Test
    void scrollWithTheModifierHeldSwitchesTechniqueInsteadOfHotbar() throws Exception {
        String out = cycling("SHIFT").run("hold SHIFT", "scroll 100 100 -1", "unhold SHIFT", "scroll 100 100 -1");
        assertTrue(out.contains("hold SHIFT\nsent KeyChangeTechniqueMessage(0,0)\npressAction KeyChangeTechniqueMessage(0,0)\nscroll cancelled\n"), out);
        assertTrue(out.contains("unhold SHIFT\nhotbar 1\n"), out);
    }

    @Test
    void modifierSwitchAndThrottleRules() throws Exception {
        // NONE needs no key; a second scroll is kept from the hotbar too, whether or not the throttle drops its send.
        String none = cycling("NONE").run("scroll 100 100 1", "scroll 100 100 1");
        assertTrue(none.contains("sent KeyChangeTechniqueMessage") && !none.contains("hotbar"), none);
        assertEquals(2, none.split("scroll cancelled").length - 1, none);
        // Another modifier than the one set, an unknown modifier, or cycling off: the hotbar scrolls.
        assertTrue(cycling("CTRL").run("hold SHIFT", "scroll 100 100 1").contains("hotbar 8"));
        assertTrue(cycling("META").run("hold SHIFT", "scroll 100 100 1").contains("hotbar 8"));
        assertTrue(new Client().run("hold SHIFT", "scroll 100 100 1").contains("hotbar 8"));
    }
}
