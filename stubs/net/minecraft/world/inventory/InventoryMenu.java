package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft 1.21.1's InventoryMenu (not the game's code): slot 0 crafting result, 1-4 the 2x2 grid,
 * 5-8 armour, 9-35 main, 36-44 hotbar, 45 offhand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        addSlot(new Slot(new ResultContainer(), 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        CraftingContainer crafting = new CraftingContainer(4);
        for (int index = 0; index < 4; index++) {
            addSlot(new Slot(crafting, index, 98 + index % 2 * 18, 18 + index / 2 * 18));
        }
        // Any item fits these armour slots here, while the game's armour slots take only fitting
        // armour, one item each.
        for (int index = 0; index < 4; index++) {
            addSlot(new Slot(inventory, 39 - index, 8, 8 + index * 18));
        }
        addPlayerSlots(inventory, 84);
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 9 || index == 45) {
            return quickMoveTo(index, 9, 45, index == 0);
        }
        return index < 36 ? quickMoveTo(index, 36, 45, false) : quickMoveTo(index, 9, 36, false);
    }
}
