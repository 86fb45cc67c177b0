/*
 * Client-only input handlers. A press of the config key opens the HUD config screen. Scrolling the
 * mouse wheel with the configured modifier held is turned into a technique-cycle action, as long
 * as the world is in focus. That action goes to the server and is also run on the local player,
 * throttled to one per 30 ms through a shared timestamp. Scroll events that pass the modifier
 * check are cancelled before the throttle is checked.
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
     * Time of the last accepted scroll cycle, shared by every call; starting at 0 means the first
     * scroll always passes the throttle.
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
        // Do nothing without a local player, or while a screen is open.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        
        // Check modifier
        String modifier = ModernJujutsuConfig.SCROLL_CYCLE_MODIFIER.get();
        // The modifier is read from config on each scroll, so a changed setting takes effect
        // without a restart.
        boolean modifierActive = isModifierPressed(modifier);
        
        if (!modifierActive) return;

        double delta = event.getScrollDelta();
        if (delta == 0) return;
        
        // Cancel event to prevent hotbar scrolling
        event.setCanceled(true);

        // The throttle runs after cancelling, so a scroll dropped by the 30 ms window still
        // doesn't move the hotbar. Example: scrolls at 1000, 1020 and 1035 ms. The second is
        // dropped (20 < 30) and does not update the timestamp, so the third passes (35 ≥ 30).
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastScrollTime < 30) {
            return;
        }
        lastScrollTime = currentTime;

        // Scroll direction is ignored; always fire the "Cycle" action (0)
        int type = 0;

        BelreNexMod.LOGGER.debug("Scroll cycle triggered. Modifier: {}, Delta: {}", modifier, delta);
        
        // The same action (type 0, second argument 0) is sent to the server and also run on the
        // client player at once.
        JujutsucraftMod.PACKET_HANDLER.sendToServer(new KeyChangeTechniqueMessage(type, 0));
        KeyChangeTechniqueMessage.pressAction(mc.f_91074_, type, 0);
    }
    
    private static boolean isModifierPressed(String modifier) {
        // "NONE" matches without reading the keyboard, so any wheel movement cycles. All
        // comparisons ignore case.
        if ("NONE".equalsIgnoreCase(modifier)) return true;
        
        // GLFW is polled directly on the game window, so the keys' live state is read rather than
        // any key mapping.
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        if ("SHIFT".equalsIgnoreCase(modifier)) {
            return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS || 
                   GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        }
        if ("CTRL".equalsIgnoreCase(modifier)) {
            return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS || 
                   GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
        }
        if ("ALT".equalsIgnoreCase(modifier)) {
            return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS || 
                   GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
        }
        
        // Any other config string counts as not pressed, which turns scroll cycling off entirely.
        return false;
    }
}
