/*
 * Mod entry point that Forge constructs when loading the mod id "jujutsuinsight". The constructor
 * registers the client config spec under its own file name. It then hooks two methods onto the mod
 * event bus: one registers the config-screen key mapping from Keybinds, and the other adds a
 * DomainManager as a client reload listener.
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

@Mod(BelreNexMod.MODID)
public class BelreNexMod {
    public static final String MODID = "jujutsuinsight";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public BelreNexMod() {
        // Register client config
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ModernJujutsuConfig.SPEC, "belrenex-client.toml");
        
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // These listeners are added by method reference on this instance, because the class itself
        // is never registered on the bus.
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
        // A new DomainManager is created each time this event fires and is handed over as a
        // resource reload listener.
        event.registerReloadListener(new DomainManager());
    }
    
    // Render/client-side listeners are handled via @Mod.EventBusSubscriber with Dist.CLIENT
}
