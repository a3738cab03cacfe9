package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft 1.21.1's ChestMenu (not the game's code): 1-6 rows of nine, then the player's slots. */
public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    /**
     * Unlike the game's ChestMenu, this does not check the container's size against rows times
     * nine.
     */
    public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
        super(containerId);
        this.rows = rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }
        addPlayerSlots(inventory, 31 + rows * 18);
    }

    public int getRowCount() {
        return rows;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        int size = rows * 9;
        return index < size ? quickMoveTo(index, size, slots.size(), true) : quickMoveTo(index, 0, size, false);
    }
}
