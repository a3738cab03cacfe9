package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft 1.21.1's AbstractContainerMenu (not the game's code): slots, the cursor, and clicks. */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** Adds the player's main inventory (three rows from top) and hotbar, as every vanilla menu lays them out. */
    protected void addPlayerSlots(Inventory inventory, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, top + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, top + 58));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    /** Shift-click: moves the slot's stack to the other part of the menu. */
    public ItemStack quickMoveStack(Player player, int index) {
        // This returns EMPTY and moves nothing, while in the game this method is abstract, so
        // every menu must implement it.
        return ItemStack.EMPTY;
    }

    /** Moves the stack of slot index into slots start (inclusive) to end (exclusive). */
    protected ItemStack quickMoveTo(int index, int start, int end, boolean reverse) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack original = stack.copy();
        if (!moveItemStackTo(stack, start, end, reverse)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        }
        return original;
    }

    /** Merges the stack into matching stacks first, then into the first empty slot. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
            Slot slot = slots.get(reverse ? end - 1 - step : start + step);
            ItemStack present = slot.getItem();
            int maximum = slot.getMaxStackSize(stack);
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(stack, present)
                    && present.getCount() < maximum) {
                int amount = Math.min(stack.getCount(), maximum - present.getCount());
                present.grow(amount);
                stack.shrink(amount);
                moved = true;
            }
        }
        for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
            Slot slot = slots.get(reverse ? end - 1 - step : start + step);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.set(stack.split(slot.getMaxStackSize(stack)));
                moved = true;
            }
        }
        return moved;
    }

    /** Applies a click as the client does before it tells the server. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // The game also takes slot id -999 for a click outside the window and drops the carried
        // stack, while here any id outside slots makes List.get throw.
        Slot slot = slots.get(slotId);
        ItemStack stack = slot.getItem();
        switch (type) {
            case PICKUP -> {
                if (carried.isEmpty()) {
                    if (!stack.isEmpty() && slot.mayPickup(player)) {
                        carried = slot.remove(button == 0 ? stack.getCount() : (stack.getCount() + 1) / 2);
                    }
                } else if (slot.mayPlace(carried)) {
                    int maximum = slot.getMaxStackSize(carried);
                    if (stack.isEmpty()) {
                        slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, maximum)));
                    } else if (ItemStack.isSameItemSameComponents(stack, carried)) {
                        int amount = Math.min(button == 0 ? carried.getCount() : 1, maximum - stack.getCount());
                        stack.grow(amount);
                        carried.shrink(amount);
                    } else if (carried.getCount() <= maximum) {
                        slot.set(carried);
                        carried = stack;
                    }
                }
            }
            // This is called once, while the game calls quickMoveStack again as long as it returns
            // a stack of the same item still in the slot, so one shift-click can move more.
            case QUICK_MOVE -> quickMoveStack(player, slotId);
            case SWAP -> {
                Inventory inventory = player.getInventory();
                ItemStack held = inventory.getItem(button);
                if (held.isEmpty() || slot.mayPlace(held)) {
                    slot.set(held);
                    inventory.setItem(button, stack);
                }
            }
            case THROW -> {
                // Dropped into the world, which the stand-in does not have.
                if (carried.isEmpty() && !stack.isEmpty()) {
                    slot.remove(button == 0 ? 1 : stack.getCount());
                }
            }
        }
    }
}
