package net.minecraft.world.item;

/** Stand-in for Minecraft 1.21.1's ProjectileWeaponItem (not the game's code). */
public class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(String path) {
        super(path, 1);
    }
}
