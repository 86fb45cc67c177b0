// Stand-in for Forge (not the real class): posted at stages of world rendering; the stand-in renders no world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
}
