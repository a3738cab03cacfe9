package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft 1.21.1's InputConstants (not the game's code): keys as GLFW key codes. */
public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }

    public record Key(Type type, int value) {
    }

    public static Key getKey(int keyCode, int scanCode) {
        return new Key(Type.KEYSYM, keyCode);
    }
}
