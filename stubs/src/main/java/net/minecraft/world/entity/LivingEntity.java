// Stand-in for Minecraft (not the real class): an entity with health and armor.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20885_;
    public float f_20886_;
    private float health = 20.0F;
    private float maxHealth = 20.0F;
    private int armor;

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, maxHealth));
    }

    public float m_21233_() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
    }

    public int m_21230_() {
        return armor;
    }

    public void setArmorValue(int armor) {
        this.armor = armor;
    }
}
