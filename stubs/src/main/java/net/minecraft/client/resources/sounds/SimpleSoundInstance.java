// Stand-in for Minecraft (not the real class): a sound played at a fixed pitch, as UI sounds are.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float pitch;

    private SimpleSoundInstance(ResourceLocation location, float pitch) {
        this.location = location;
        this.pitch = pitch;
    }

    /** forUI. */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.m_11660_(), pitch);
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    public float m_7783_() {
        return pitch;
    }
}
