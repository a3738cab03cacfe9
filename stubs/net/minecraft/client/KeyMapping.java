package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

/** Stand-in for Minecraft 1.21.1's KeyMapping with Forge's additions (not the game's code). */
public class KeyMapping {
    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Key key;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.key = new InputConstants.Key(type, keyCode);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean isActiveAndMatches(InputConstants.Key pressed) {
        return context.isActive() && key.equals(pressed);
    }

    /**
     * This compares only key codes, while the game's KeyMapping also matches scan-code keys by
     * scan code.
     */
    public boolean matches(int keyCode, int scanCode) {
        return key.value() == keyCode;
    }
}
