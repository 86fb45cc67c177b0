/*
 * Client-only input hooks. Pressing the config key opens ModernHudConfigScreen. When scroll
 * cycling is enabled in config, the player exists, no screen is open and the configured modifier
 * is held, a mouse-wheel scroll is consumed. It then becomes a technique-change message that is
 * sent to the server and also applied locally. The static lastScrollTime is shared across scroll
 * events to throttle sends.
 */
package net.belrenex.com.client;

import net.mcreator.jujutsucraft.JujutsucraftMod;
import net.mcreator.jujutsucraft.network.KeyChangeTechniqueMessage;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.belrenex.com.BelreNexMod;
import net.belrenex.com.client.gui.ModernHudConfigScreen;
import net.belrenex.com.config.ModernJujutsuConfig;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = BelreNexMod.MODID, value = Dist.CLIENT)
public class KeyInputHandler {

    /**
     * Time in milliseconds of the last scroll that actually sent a message; starting at zero lets
     * the first scroll pass the throttle.
     */
    private static long lastScrollTime = 0;

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (Keybinds.OPEN_CONFIG_GUI_KEY.m_90859_()) {
            Minecraft.m_91087_().m_91152_(new ModernHudConfigScreen());
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!ModernJujutsuConfig.ENABLE_SCROLL_WHEEL_CYCLING.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) return; // Don't run if in a GUI

        String modifier = ModernJujutsuConfig.SCROLL_CYCLE_MODIFIER.get();
        boolean modifierActive = isModifierPressed(modifier);
        
        if (!modifierActive) return;

        double scroll = event.getScrollDelta();
        if (scroll != 0) {
            // Cancelling comes before the throttle check, so a throttled event still suppresses
            // hotbar scrolling even though it sends nothing.
            event.setCanceled(true); // Always cancel hotbar scroll if enabled

            // Throttle scroll events to prevent packet spam
            long now = System.currentTimeMillis();
            // Example: scrolls at t=1000 and t=1020 ms; the second gives 20 < 30 and returns,
            // leaving lastScrollTime at 1000, so the next accepted scroll is at 1030 or later.
            if (now - lastScrollTime < 30) return; 
            lastScrollTime = now;

            BelreNexMod.LOGGER.debug("Scroll cycle triggered. Modifier: {}, Delta: {}", modifier, scroll);
            
            // The scroll direction is not forwarded; the technique message is always (0, 0)
            JujutsucraftMod.PACKET_HANDLER.sendToServer(new KeyChangeTechniqueMessage(0, 0));
            KeyChangeTechniqueMessage.pressAction(mc.f_91074_, 0, 0);
        }
    }

    private static boolean isModifierPressed(String modifier) {
        // "NONE" means no key has to be held, so it returns true without reading the window.
        if ("NONE".equalsIgnoreCase(modifier)) return true;
        
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        
        if ("SHIFT".equalsIgnoreCase(modifier)) {
            return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        }
        if ("CTRL".equalsIgnoreCase(modifier)) {
            return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
        }
        if ("ALT".equalsIgnoreCase(modifier)) {
            return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
        }
        
        // Any unrecognised modifier name counts as not pressed, so scrolling never triggers a
        // cycle.
        return false;
    }
}
