package net.minecraftforge.fml;

/** Stand-in for Forge 52 (not Forge itself): extension points a mod registers with its loading context. */
public interface IExtensionPoint {
    /** How the server list shows the mod. */
    enum DisplayTest {
        IGNORE_SERVER_VERSION
    }
}
