// Stand-in for the host mod (not the real class): the mod class and its network channel.
package net.mcreator.jujutsucraft;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("jujutsucraft")
public class JujutsucraftMod {
    public static final SimpleChannel PACKET_HANDLER = new SimpleChannel();
}
