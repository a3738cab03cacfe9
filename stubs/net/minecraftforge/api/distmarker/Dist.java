package net.minecraftforge.api.distmarker;

/** Stand-in for Forge 52 (not Forge itself): the two sides a mod can run on. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
