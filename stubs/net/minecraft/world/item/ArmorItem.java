package net.minecraft.world.item;

/** Stand-in for Minecraft 1.21.1's ArmorItem (not the game's code). */
public class ArmorItem extends Item {
    public ArmorItem(String path) {
        super(path, 1);
    }
}
