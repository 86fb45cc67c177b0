// Stand-in for the host mod (not the real class): the player-variables capability and its NBT form.
package net.mcreator.jujutsucraft.network;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;

public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("jujutsucraft:player_variables");

    public static class PlayerVariables {
        public double PlayerCursePower = 0;
        public double PlayerCursePowerMAX = 0;
        public double PlayerCursePowerFormer = 0;
        public double PlayerCurseTechnique = 0;
        public double PlayerCurseTechnique2 = 0;
        public double PlayerSelectCurseTechnique = 0;
        public double PlayerSelectCurseTechniqueCost = 0;
        public String PlayerSelectCurseTechniqueName = "";
        public double PlayerTechniqueUsedNumber = 0;
        public double PlayerFame = 0;
        public double PlayerLevel = 0;
        public String OVERLAY1 = "";
        public String OVERLAY2 = "";
        public boolean FlagSixEyes = false;

        /** Sets a field from text, as the client's var command types it. */
        public void set(String name, String value) throws ReflectiveOperationException {
            Field f = PlayerVariables.class.getField(name);
            if (f.getType() == double.class) f.setDouble(this, Double.parseDouble(value));
            else if (f.getType() == boolean.class) f.setBoolean(this, Boolean.parseBoolean(value));
            else f.set(this, value);
        }

        public Tag writeNBT() {
            CompoundTag nbt = new CompoundTag();
            try {
                // Every public non-static field is saved under its own name, so a new field is
                // saved with no change here; a field that is neither double, boolean nor String
                // fails the String cast.
                for (Field f : PlayerVariables.class.getFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    if (f.getType() == double.class) nbt.m_128347_(f.getName(), f.getDouble(this));
                    else if (f.getType() == boolean.class) nbt.m_128379_(f.getName(), f.getBoolean(this));
                    else nbt.m_128359_(f.getName(), (String) f.get(this));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return nbt;
        }

        public void readNBT(Tag tag) {
            CompoundTag nbt = (CompoundTag) tag;
            try {
                for (Field f : PlayerVariables.class.getFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    if (f.getType() == double.class) f.setDouble(this, nbt.m_128459_(f.getName()));
                    else if (f.getType() == boolean.class) f.setBoolean(this, nbt.m_128471_(f.getName()));
                    else f.set(this, nbt.m_128461_(f.getName()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Sends a server player's values to its client, whose copy reads them; the stand-in's client is in this process. */
        public void syncPlayerVariables(Entity entity) {
            if (!(entity instanceof ServerPlayer)) return;
            Tag nbt = writeNBT();
            System.out.println("sent PlayerVariablesSyncMessage");
            // The values go straight to this process's local player, not out as a network message;
            // a player without the capability gets them in a discarded copy, and no local player
            // throws a NullPointerException.
            Minecraft.m_91087_().f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY).orElse(new PlayerVariables()).readNBT(nbt);
        }
    }
}
