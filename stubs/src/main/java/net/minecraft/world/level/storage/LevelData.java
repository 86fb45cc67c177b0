// Stand-in for Minecraft (not the real class): a level's saved settings.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameRules;

public interface LevelData {
    GameRules m_5470_();
}
