package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft 1.21.1's Container (not the game's code). */
public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
