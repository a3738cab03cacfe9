package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft 1.21.1's Inventory (not the game's code): hotbar 0-8, main 9-35, armour 36-39, offhand 40. */
public class Inventory extends SimpleContainer {
    public static final int SLOT_OFFHAND = 40;

    public Inventory() {
        super(41);
    }
}
