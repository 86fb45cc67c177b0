// Stand-in for the host mod (not the real class): its game rule that scales the fame needed for each grade.
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.level.GameRules;

public class JujutsucraftModGameRules {
    public static final GameRules.Key<GameRules.IntegerValue> JUJUTSUUPGRADEDIFFICULTY = new GameRules.Key<>("jujutsuUpgradeDifficulty", 2);
}
