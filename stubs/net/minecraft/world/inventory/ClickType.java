package net.minecraft.world.inventory;

/** Stand-in for Minecraft 1.21.1's ClickType (not the game's code): the kinds of inventory click. */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    THROW
}
