package net.minecraft.world.item;

/** Stand-in for Minecraft 1.21.1's SwordItem (not the game's code). */
public class SwordItem extends Item {
    public SwordItem(String path) {
        super(path, 1);
    }
}
