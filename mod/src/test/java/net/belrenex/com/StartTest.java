/*
 * Checks client start-up in two ways. One run of the test client must print the mod's
 * construction, its client config, the key mapping and a count of two domains, and must write a
 * config file that enables the modern HUD. A direct mod load must then let DomainManager return
 * the class-path definition for id 7 and a fallback for id 99.
 */
package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsTheModItsConfigKeyAndDomains() throws Exception {
        Client client = new Client();
        String out = client.run();
        assertTrue(out.contains("mod jujutsuinsight constructed net.belrenex.com.BelreNexMod"), out);
        assertTrue(out.contains("config CLIENT belrenex-client.toml (jujutsuinsight)"), out);
        assertTrue(client.read("config/belrenex-client.toml").contains("enableModernHud = true"));
        assertTrue(out.contains("key mapping key.belrenex.open_config_gui K"), out);
        assertTrue(out.contains("Loaded 2 Domain Definitions."), out);
    }

    @Test
    void domainDefinitionsComeFromTheClassPath() throws Exception {
        // Loads mods straight against the Minecraft instance, so the lookups below see only what
        // this load gave DomainManager.
        new net.minecraftforge.fml.ModLoader().load(net.minecraft.client.Minecraft.m_91087_());
        var known = net.belrenex.com.domain.DomainManager.getDomainData(7);
        assertEquals("Test Shrine", known.getDisplayName());
        assertEquals(0xFF102030, known.getPrimaryColor());
        assertEquals(0x80FF8000, known.getSecondaryColor());
        assertEquals("jujutsuinsight:domain.test", String.valueOf(known.getSoundEvent()));
        // An id with no definition gives a fallback entry, not null.
        var unknown = net.belrenex.com.domain.DomainManager.getDomainData(99);
        assertEquals("Unknown Domain", unknown.getDisplayName());
        assertEquals(0xFF000020, unknown.getPrimaryColor());
    }
}
