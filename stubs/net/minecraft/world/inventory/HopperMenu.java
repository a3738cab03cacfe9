package net.minecraft.world.inventory;

/** Stand-in for Minecraft 1.21.1's HopperMenu (not the game's code): the type alone. */
public class HopperMenu extends AbstractContainerMenu {
    public HopperMenu(int containerId) {
        super(containerId);
    }
}
