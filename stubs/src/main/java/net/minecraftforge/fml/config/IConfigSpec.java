// Stand-in for Forge (not the real class): a config spec that can be bound to a file.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Reads the file (if any), puts back defaults for missing or invalid values and writes it. */
    void load(Path file);
}
