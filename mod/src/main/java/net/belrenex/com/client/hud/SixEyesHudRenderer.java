/*
 * Provides a target check that rejects every entity, plus two render hooks, one for GUI graphics
 * and one for a level render stage event, neither of which draws anything.
 */
package net.belrenex.com.client.hud;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public class SixEyesHudRenderer {
    public static boolean isValidTarget(Entity entity) {
        return false;
    }

    public static void render(GuiGraphics guiGraphics, int screenWidth, int screenHeight, Entity target, boolean hasSixEyes) {
    }

    public static void onRenderLevelStage(RenderLevelStageEvent event) {
    }
}
