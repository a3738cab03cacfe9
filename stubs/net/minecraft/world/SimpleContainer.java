package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft 1.21.1's SimpleContainer (not the game's code). */
public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * The game also caps the count and notifies listeners.
     */
    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
