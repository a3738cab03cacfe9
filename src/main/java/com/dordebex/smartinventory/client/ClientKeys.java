/*
 * Defines the mod's five rebindable keys and registers them with Forge. Each key is a keyboard key
 * that only conflicts with other GUI-context bindings, and all share one category, with
 * translation keys built from a common prefix.
 */
package com.dordebex.smartinventory.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public final class ClientKeys {
    public static final KeyMapping SORT_CURRENT = guiKey("sort_current", GLFW.GLFW_KEY_R);
    public static final KeyMapping MOVE_SAME = guiKey("move_same", GLFW.GLFW_KEY_M);
    public static final KeyMapping TOGGLE_FAVORITE = guiKey("toggle_favorite", GLFW.GLFW_KEY_L);
    public static final KeyMapping RESTOCK = guiKey("restock", GLFW.GLFW_KEY_B);
    public static final KeyMapping CLEANUP_CRAFTING = guiKey("cleanup_crafting", GLFW.GLFW_KEY_C);

    /**
     * A compile-time constant, so it already holds its value when the key fields above call guiKey
     * during class initialisation.
     */
    private static final String CATEGORY = "key.categories.smartinventory";

    private ClientKeys() {
    }

    /**
     * Must be given the key-mapping registration event so the bindings appear in the controls
     * screen; the five mappings are registered in declaration order.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(SORT_CURRENT);
        event.register(MOVE_SAME);
        event.register(TOGGLE_FAVORITE);
        event.register(RESTOCK);
        event.register(CLEANUP_CRAFTING);
    }

    private static KeyMapping guiKey(String name, int key) {
        return new KeyMapping(
                "key.smartinventory." + name,
                KeyConflictContext.GUI,
                InputConstants.Type.KEYSYM,
                key,
                CATEGORY);
    }
}
