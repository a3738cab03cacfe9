package net.minecraft.world.inventory;

/** Stand-in for Minecraft 1.21.1's ShulkerBoxMenu (not the game's code): the type alone. */
public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(int containerId) {
        super(containerId);
    }
}
