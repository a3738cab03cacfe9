package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft 1.21.1's CraftingContainer (not the game's code): a crafting grid. */
public class CraftingContainer extends SimpleContainer {
    public CraftingContainer(int size) {
        super(size);
    }
}
