package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

/** Stand-in for Forge 52 (not Forge itself): when a key mapping is active. */
public enum KeyConflictContext {
    UNIVERSAL,
    GUI;

    public boolean isActive() {
        return this == UNIVERSAL || Minecraft.getInstance().screen != null;
    }
}
