package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 1.21.1's ItemStack (not the game's code): an item, a count and a component patch. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final DataComponentPatch components;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new DataComponentPatch());
    }

    private ItemStack(Item item, int count, DataComponentPatch components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for the empty stack; the game's gives air.
     */
    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = new ItemStack(item, taken, components.copy());
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
    }

    /**
     * The game reads this from the stack's own components, so it can vary per stack.
     */
    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.set(type, value);
    }

    public boolean has(DataComponentType<?> type) {
        return components.has(type) || (!isEmpty() && item.components.has(type));
    }

    public DataComponentPatch getComponentsPatch() {
        return components;
    }

    /**
     * The game also checks an item name component before the description key.
     */
    public Component getHoverName() {
        Component name = components.get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(item.getDescriptionId());
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.item == second.item && first.components.equals(second.components);
    }

    @Override
    public String toString() {
        return isEmpty() ? "-" : count + " " + item;
    }
}
