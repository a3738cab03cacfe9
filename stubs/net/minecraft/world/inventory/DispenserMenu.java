package net.minecraft.world.inventory;

/** Stand-in for Minecraft 1.21.1's DispenserMenu (not the game's code): the type alone. */
public class DispenserMenu extends AbstractContainerMenu {
    public DispenserMenu(int containerId) {
        super(containerId);
    }
}
