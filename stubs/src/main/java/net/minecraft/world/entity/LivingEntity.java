// Stand-in for Minecraft (not the real class): an entity with health, armor and status effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20885_;
    public float f_20886_;
    private float health = 20.0F;
    private float maxHealth = 20.0F;
    private int armor;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public int m_21230_() {
        return armor;
    }

    /** The stand-in's vitals command: sets health, max health and armor value. */
    public void setVitals(float health, float maxHealth, int armor) {
        // Unclamped; the game keeps health within 0 and the maximum.
        this.health = health;
        this.maxHealth = maxHealth;
        this.armor = armor;
    }

    @Override
    public boolean m_6084_() {
        return health > 0;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any same-kind effect and returns true; the game merges with it and may refuse.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }
}
