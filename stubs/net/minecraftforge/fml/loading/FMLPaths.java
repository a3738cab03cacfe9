package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Stand-in for Forge 52 (not Forge itself): the game directory is the working directory, as in the game. */
public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of("config").toAbsolutePath();
    }
}
