package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft 1.21.1's Slot (not the game's code): a container slot at x/y in its screen. */
public class Slot {
    public final Container container;
    public final int x;
    public final int y;
    public int index;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
    }

    public ItemStack remove(int amount) {
        ItemStack taken = getItem().split(amount);
        if (getItem().isEmpty()) {
            set(ItemStack.EMPTY);
        }
        return taken;
    }

    public int getContainerSlot() {
        return slot;
    }

    public boolean isActive() {
        return true;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    /**
     * Only the stack's limit applies here, while the game's Slot also caps it at the container's
     * maximum stack size.
     */
    public int getMaxStackSize(ItemStack stack) {
        return stack.getMaxStackSize();
    }
}
