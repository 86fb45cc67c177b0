// Stand-in for the host mod (not the real class): the "switch technique" key message.
package net.mcreator.jujutsucraft.network;

import net.minecraft.world.entity.player.Player;

public class KeyChangeTechniqueMessage {
    private final int type;
    private final int pressedms;

    public KeyChangeTechniqueMessage(int type, int pressedms) {
        this.type = type;
        this.pressedms = pressedms;
    }

    /** What the key does for the player; the stand-in only says that it ran. */
    public static void pressAction(Player entity, int type, int pressedms) {
        System.out.println("pressAction KeyChangeTechniqueMessage(" + type + "," + pressedms + ")");
    }

    @Override
    public String toString() {
        return "KeyChangeTechniqueMessage(" + type + "," + pressedms + ")";
    }
}
