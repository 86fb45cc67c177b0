// Stand-in for Forge (not the real class): IN_GAME mappings act only while no screen is open.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL {
        @Override
        public boolean isActive() {
            return true;
        }
    },
    GUI {
        @Override
        public boolean isActive() {
            return Minecraft.m_91087_().f_91080_ != null;
        }
    },
    IN_GAME {
        @Override
        public boolean isActive() {
            return Minecraft.m_91087_().f_91080_ == null;
        }
    }
}
