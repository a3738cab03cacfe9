package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft 1.21.1's Options (not the game's code): the default inventory keys. */
public class Options {
    public final KeyMapping keyDrop = key("key.drop", GLFW.GLFW_KEY_Q);
    public final KeyMapping keySwapOffhand = key("key.swapOffhand", GLFW.GLFW_KEY_F);
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    /** The key mappings that mods registered. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    /**
     * The game's constructor takes the client and a folder to load saved options; this takes
     * neither.
     */
    public Options() {
        for (int index = 0; index < keyHotbarSlots.length; index++) {
            keyHotbarSlots[index] = key("key.hotbar." + (index + 1), GLFW.GLFW_KEY_1 + index);
        }
    }

    private static KeyMapping key(String name, int keyCode) {
        return new KeyMapping(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keyCode,
                "key.categories.inventory");
    }
}
