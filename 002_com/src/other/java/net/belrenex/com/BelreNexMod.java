/*
 * Entry point of the mod. Its constructor registers a client-side config built from
 * ModernJujutsuConfig.SPEC under a file name derived from MODID. It then attaches two handlers to
 * the mod event bus. One registers the key mapping that opens the HUD config screen; the other
 * adds a DomainManager to the client reload listeners.
 */
package net.belrenex.com;

import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.belrenex.com.client.Keybinds;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.domain.DomainManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The config is registered as CLIENT type and stored in "belrenex-client.toml".
 */
@Mod(BelreNexMod.MODID)
public class BelreNexMod {

    public static final String MODID = "belrenex";
    /**
     * Shared logger named after MODID; the client classes use it for their own debug output.
     */
    public static final Logger LOGGER = LogManager.getLogger(MODID);
    public static final String ENCRYPTION_PASSPHRASE = "CHANGE_ME_PASSPHRASE";

    public BelreNexMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ModernJujutsuConfig.SPEC, MODID + "-client.toml");
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The handlers are bound here by method reference on the mod bus, which is where the
        // key-mapping and reload-listener registration events are posted.
        modEventBus.addListener(this::registerKeybindings);
        modEventBus.addListener(this::registerReloadListeners);
        LOGGER.info("Slyrien's Modern Jujutsu has been loaded and effects are ready!");
    }

    @SubscribeEvent
    public void registerKeybindings(RegisterKeyMappingsEvent event) {
        event.register(Keybinds.OPEN_CONFIG_GUI_KEY);
    }

    @SubscribeEvent
    public void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        // A fresh DomainManager is created when this event fires, and the client resource reload
        // drives it from then on.
        event.registerReloadListener(new DomainManager());
    }
}
