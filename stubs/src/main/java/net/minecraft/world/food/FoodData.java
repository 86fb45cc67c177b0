// Stand-in for Minecraft (not the real class): a player's hunger.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int m_38702_() {
        return foodLevel;
    }

    /** setFoodLevel. */
    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
