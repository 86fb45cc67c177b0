/*
 * Immutable bundle of a display name, two colour ints and an optional sound ResourceLocation,
 * built directly or through createDefault and read only through getters.
 */
package net.belrenex.com.domain;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class DomainData {

    private final String displayName;
    private final int primaryColor;
    private final int secondaryColor;

    /**
     * Null means no sound, so callers of getSoundEvent must check for it.
     */
    @Nullable
    private final ResourceLocation soundEvent;

    public DomainData(String displayName, int primaryColor, int secondaryColor,
                      @Nullable ResourceLocation soundEvent) {
        this.displayName = displayName;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.soundEvent = soundEvent;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    @Nullable
    public ResourceLocation getSoundEvent() {
        return soundEvent;
    }

    /**
     * Keeps the given name but uses fixed colours and no sound, so getSoundEvent returns null for
     * defaults.
     */
    public static DomainData createDefault(String name) {
        return new DomainData(name, 0xFF000020, 0xFF00DDFF, null);
    }
}
