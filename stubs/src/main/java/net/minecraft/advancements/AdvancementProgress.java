// Stand-in for Minecraft (not the real class): whether a player has completed an advancement.
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean m_8193_() {
        return done;
    }

    public void grant() {
        done = true;
    }
}
