// Stand-in for Minecraft (not the real class): a world holding entities and its game rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;

public class Level implements LevelAccessor {
    private final LevelData levelData = new Data();
    private final List<Entity> entities = new ArrayList<>();

    public LevelData m_6106_() {
        return levelData;
    }

    private static final class Data implements LevelData {
        private final GameRules gameRules = new GameRules();

        @Override
        public GameRules m_5470_() {
            return gameRules;
        }
    }

    public void addEntity(Entity entity) {
        entity.f_19853_ = this;
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            // Checks the box against the entity's position only; the game tests its whole bounding
            // box against the box.
            if (type.isInstance(e) && box.m_82393_(e.m_20185_(), e.m_20186_(), e.m_20189_()) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }
}
