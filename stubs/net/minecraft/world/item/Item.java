package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponents;

/** Stand-in for Minecraft 1.21.1's Item (not the game's code): an id under minecraft:, a stack size, components. */
public class Item {
    protected final String path;
    final DataComponentPatch components = new DataComponentPatch();
    private final int maxStackSize;

    public Item(String path, int maxStackSize) {
        this.path = path;
        this.maxStackSize = maxStackSize;
    }

    Item food(int nutrition) {
        components.set(DataComponents.FOOD, nutrition);
        return this;
    }

    public String getDescriptionId() {
        return "item.minecraft." + path;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return path;
    }
}
