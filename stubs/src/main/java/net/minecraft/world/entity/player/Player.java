// Stand-in for Minecraft (not the real class): a player, with its account profile and hunger.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;

public class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();
    private GameProfile gameProfile = new GameProfile("Player");

    public FoodData m_36324_() {
        return foodData;
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** The stand-in's name command: the player logs in under another account name. */
    public void setGameProfile(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }
}
