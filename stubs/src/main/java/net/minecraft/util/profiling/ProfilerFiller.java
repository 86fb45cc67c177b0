// Stand-in for Minecraft (not the real class): the profiler handed to reload listeners; it records nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
