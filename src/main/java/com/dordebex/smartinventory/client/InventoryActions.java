/*
 * Client-side inventory helpers that plan sequences of slot clicks and hand them to
 * InventoryClickQueue under a label, instead of editing stacks directly. Slot-selection methods
 * pick the region to work on (player main rows, hotbar, all 36 player slots, or a detected storage
 * container) and honour the config toggles and locked favourite slots. Sorting, merging and
 * restocking plan against copied stacks, updating the copies as each click group is added so later
 * steps see the effect of earlier ones. Clicks address menu slot indices, while favourites and
 * player regions are judged by the slot's index inside the player Inventory.
 */
package com.dordebex.smartinventory.client;

import com.dordebex.smartinventory.SmartInventoryConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;

public final class InventoryActions {
    /**
     * Three common items used by acceptsGeneralItems to test whether an empty slot takes ordinary
     * items.
     */
    private static final List<ItemStack> STORAGE_PROBES = List.of(
        new ItemStack(Items.COBBLESTONE),
        new ItemStack(Items.STICK),
        new ItemStack(Items.IRON_INGOT));

    /**
     * Sort order: category from sortCategory, then description id, then the text form of the
     * component patch, so the same item with different components stays adjacent but in a fixed
     * order.
     */
    private static final Comparator<ItemStack> STACK_ORDER = Comparator
            .comparingInt(InventoryActions::sortCategory)
            .thenComparing(InventoryActions::itemKey)
            .thenComparing(InventoryActions::tagKey);

    private InventoryActions() {
    }

    /**
     * Returns false only when there is no player or the source is not a totem; an offhand that
     * already holds a totem counts as handled and only shows a message.
     */
    public static boolean equipTotem(AbstractContainerScreen<?> screen, Slot source) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return false;
        }
        if (!source.getItem().is(Items.TOTEM_OF_UNDYING)) {
            return false;
        }
        if (minecraft.player.getOffhandItem().is(Items.TOTEM_OF_UNDYING)) {
            InventoryClickQueue.message("A Totem is already in your offhand.");
            return true;
        }

        // For SWAP the button value names the player inventory slot to exchange with, here the
        // offhand.
        return InventoryClickQueue.start(
                screen.getMenu(),
                List.of(new InventoryClickQueue.Click(source.index, Inventory.SLOT_OFFHAND, ClickType.SWAP)),
                "Totem swap");
    }

    /**
     * Sorts only the player's main rows (minus favourites); the hotbar is never part of the
     * region.
     */
    public static void sortPlayer(AbstractContainerScreen<?> screen) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !SmartInventoryConfig.INVENTORY_SORTING.get()) {
            return;
        }
        List<Slot> slots = playerMainSlots(screen.getMenu(), minecraft.player.getInventory());
        runSort(screen.getMenu(), slots, "Inventory sort");
    }

    /**
     * If no storage container is detected the region is empty, so no clicks are planned.
     */
    public static void sortContainer(AbstractContainerScreen<?> screen) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !SmartInventoryConfig.CONTAINER_SORTING.get()) {
            return;
        }
        List<Slot> slots = storageSlots(screen.getMenu(), minecraft.player);
        runSort(screen.getMenu(), slots, "Container sort");
    }

    /**
     * Prefers the container when one is detected and container sorting is enabled; otherwise it
     * falls back to the player's main rows, where sortPlayer still checks its own setting.
     */
    public static void sortCurrent(AbstractContainerScreen<?> screen) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }
        if (!storageSlots(screen.getMenu(), minecraft.player).isEmpty()
                && SmartInventoryConfig.CONTAINER_SORTING.get()) {
            sortContainer(screen);
        } else {
            sortPlayer(screen);
        }
    }

    public static void stackCurrent(AbstractContainerScreen<?> screen) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !SmartInventoryConfig.AUTO_STACK.get()) {
            return;
        }
        List<Slot> storage = storageSlots(screen.getMenu(), minecraft.player);
        // Merges inside the open container when one is detected, otherwise inside the player's
        // main rows with favourites excluded.
        List<Slot> region = storage.isEmpty()
                ? playerMainSlots(screen.getMenu(), minecraft.player.getInventory())
                : storage;
        List<ItemStack> simulated = copyStacks(region);
        List<InventoryClickQueue.Click> clicks = new ArrayList<>();
        planMerge(region, simulated, clicks);
        InventoryClickQueue.start(screen.getMenu(), clicks, "Stack merge");
    }

    public static void depositMatching(AbstractContainerScreen<?> screen) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !SmartInventoryConfig.DEPOSIT_MATCHING.get()) {
            return;
        }
        List<Slot> storage = storageSlots(screen.getMenu(), minecraft.player);
        if (storage.isEmpty()) {
            InventoryClickQueue.message("Open a chest or another storage container first.");
            return;
        }

        // Matching uses exactKey, so item and components must both match while counts are ignored;
        // favourite slots are never deposited.
        Set<String> containerItems = new HashSet<>();
        for (Slot slot : storage) {
            if (!slot.getItem().isEmpty()) {
                containerItems.add(exactKey(slot.getItem()));
            }
        }

        List<InventoryClickQueue.Click> clicks = new ArrayList<>();
        for (Slot slot : playerTransferSlots(screen.getMenu(), minecraft.player.getInventory())) {
            if (!slot.getItem().isEmpty()
                    && containerItems.contains(exactKey(slot.getItem()))
                    && !isFavorite(slot, minecraft.player.getInventory())) {
                // QUICK_MOVE shift-moves the whole stack, and the menu decides where it lands.
                clicks.add(new InventoryClickQueue.Click(slot.index, 0, ClickType.QUICK_MOVE));
            }
        }
        InventoryClickQueue.start(screen.getMenu(), clicks, "Deposit matching");
    }

    public static void restockHotbar(AbstractContainerScreen<?> screen) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !SmartInventoryConfig.RESTOCK.get()) {
            return;
        }
        AbstractContainerMenu menu = screen.getMenu();
        Inventory inventory = minecraft.player.getInventory();
        List<Slot> hotbar = playerHotbarSlots(menu, inventory);
        List<Slot> main = playerMainSlots(menu, inventory);
        List<ItemStack> mainState = copyStacks(main);
        List<InventoryClickQueue.Click> clicks = new ArrayList<>();

        // Hotbar slots are the targets and the main rows (favourites already removed by
        // playerMainSlots) are the sources. mainState is shared across all targets, so items
        // planned for one hotbar slot are not offered again to the next.
        for (Slot targetSlot : hotbar) {
            if (isFavorite(targetSlot, inventory)) {
                continue;
            }
            ItemStack target = targetSlot.getItem().copy();
            if (target.isEmpty()) {
                continue;
            }
            // The cap is the smaller of the item's stack size and the slot's limit for it.
            // Example: a hotbar stack of 20 with cap 64 needs 44; a source of 30 gives all 30,
            // then the next matching source gives 14.
            int maximum = Math.min(target.getMaxStackSize(), targetSlot.getMaxStackSize(target));
            if (target.getCount() >= maximum) {
                continue;
            }

            for (int i = 0; i < main.size() && target.getCount() < maximum; i++) {
                Slot sourceSlot = main.get(i);
                ItemStack source = mainState.get(i);
                if (source.isEmpty() || !sameStackType(target, source)) {
                    continue;
                }
                int moved = Math.min(maximum - target.getCount(), source.getCount());
                // Pick up the source, drop it onto the same-type target (filling it to the cap and
                // leaving any surplus on the cursor), then click the source again to put the
                // surplus back.
                clicks.add(new InventoryClickQueue.Click(sourceSlot.index, 0, ClickType.PICKUP));
                clicks.add(new InventoryClickQueue.Click(targetSlot.index, 0, ClickType.PICKUP));
                clicks.add(new InventoryClickQueue.Click(sourceSlot.index, 0, ClickType.PICKUP));

                target.grow(moved);
                source.shrink(moved);
                if (source.isEmpty()) {
                    mainState.set(i, ItemStack.EMPTY);
                }
            }
        }
        InventoryClickQueue.start(menu, clicks, "Hotbar restock");
    }

    public static void moveAllMatching(AbstractContainerScreen<?> screen, int originSlotId) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !SmartInventoryConfig.MOVE_SAME.get()) {
            return;
        }
        AbstractContainerMenu menu = screen.getMenu();
        // Out-of-range ids, including negatives, get the same hint as an empty slot.
        if (originSlotId < 0 || originSlotId >= menuSlots(menu).size()) {
            InventoryClickQueue.message("Hover an item first.");
            return;
        }

        Slot origin = menu.getSlot(originSlotId);
        ItemStack wanted = origin.getItem();
        if (wanted.isEmpty()) {
            InventoryClickQueue.message("Hover an item first.");
            return;
        }

        Inventory inventory = minecraft.player.getInventory();
        // Only slots 0 to 35 of the player inventory count as the player side; an origin anywhere
        // else, such as an armour or offhand slot, is treated as container-side.
        boolean fromPlayer = origin.container == inventory
                && origin.getContainerSlot() >= 0
                && origin.getContainerSlot() <= 35;
        List<Slot> side = fromPlayer
                ? playerTransferSlots(menu, inventory)
                : storageSlots(menu, minecraft.player);
        List<InventoryClickQueue.Click> clicks = new ArrayList<>();

        side.stream()
                .filter(slot -> !slot.getItem().isEmpty() && sameStackType(slot.getItem(), wanted))
                .filter(slot -> !fromPlayer || !isFavorite(slot, inventory))
                .sorted(Comparator.comparingInt(slot -> slot.index == origin.index ? -1 : slot.index))
                .forEach(slot -> clicks.add(new InventoryClickQueue.Click(
                        slot.index,
                        0,
                        ClickType.QUICK_MOVE)));
        InventoryClickQueue.start(menu, clicks, "Move matching stacks");
    }

    public static void quickTrash(AbstractContainerScreen<?> screen, int slotId) {
        if (!SmartInventoryConfig.QUICK_TRASH.get()) {
            return;
        }
        AbstractContainerMenu menu = screen.getMenu();
        // Button 1 with THROW drops the whole stack in vanilla click handling, not a single item.
        if (slotId >= 0 && slotId < menuSlots(menu).size() && !menu.getSlot(slotId).getItem().isEmpty()) {
            InventoryClickQueue.start(
                    menu,
                    List.of(new InventoryClickQueue.Click(slotId, 1, ClickType.THROW)),
                    "Trash");
            return;
        }
        InventoryClickQueue.message("Hover an item first.");
    }

    public static void cleanupCrafting(AbstractContainerScreen<?> screen) {
        if (!SmartInventoryConfig.CRAFTING_CLEANUP.get()) {
            return;
        }
        List<InventoryClickQueue.Click> clicks = new ArrayList<>();
        for (Slot slot : menuSlots(screen.getMenu())) {
            // Only crafting grid slots are emptied; the result slot belongs to a ResultContainer
            // and is left alone.
            if (slot.container instanceof CraftingContainer && !slot.getItem().isEmpty()) {
                clicks.add(new InventoryClickQueue.Click(slot.index, 0, ClickType.QUICK_MOVE));
            }
        }
        InventoryClickQueue.start(screen.getMenu(), clicks, "Crafting cleanup");
    }

    /**
     * Inventory indices 9 to 35 are the three main rows. Locked favourites are dropped only while
     * the favourite feature is enabled, and the result is ordered by inventory index, not menu
     * index.
     */
    public static List<Slot> playerMainSlots(AbstractContainerMenu menu, Inventory inventory) {
        return menuSlots(menu).stream()
                .filter(Slot::isActive)
                .filter(slot -> slot.container == inventory)
                .filter(slot -> slot.getContainerSlot() >= 9 && slot.getContainerSlot() <= 35)
                .filter(slot -> !SmartInventoryConfig.FAVORITE_SLOTS.get()
                        || !FavoriteSlots.isLocked(slot.getContainerSlot()))
                .sorted(Comparator.comparingInt(Slot::getContainerSlot))
                .toList();
    }

    /**
     * Favourites are not filtered here; callers check isFavorite themselves.
     */
    public static List<Slot> playerHotbarSlots(AbstractContainerMenu menu, Inventory inventory) {
        return menuSlots(menu).stream()
                .filter(Slot::isActive)
                .filter(slot -> slot.container == inventory)
                .filter(slot -> slot.getContainerSlot() >= 0 && slot.getContainerSlot() <= 8)
                .sorted(Comparator.comparingInt(Slot::getContainerSlot))
                .toList();
    }

    /**
     * All 36 player slots, hotbar and main rows, with favourites kept; callers skip them via
     * isFavorite.
     */
    public static List<Slot> playerTransferSlots(AbstractContainerMenu menu, Inventory inventory) {
        return menuSlots(menu).stream()
                .filter(Slot::isActive)
                .filter(slot -> slot.container == inventory)
                .filter(slot -> slot.getContainerSlot() >= 0 && slot.getContainerSlot() <= 35)
                .sorted(Comparator.comparingInt(Slot::getContainerSlot))
                .toList();
    }

    public static List<Slot> storageSlots(AbstractContainerMenu menu, Player player) {
        Inventory inventory = player.getInventory();
        // Candidates exclude the player inventory, crafting grids, result slots and any slot the
        // player may not take from.
        List<Slot> candidates = menuSlots(menu).stream()
                .filter(Slot::isActive)
                .filter(slot -> slot.container != inventory)
                .filter(slot -> !(slot.container instanceof CraftingContainer))
                .filter(slot -> !(slot.container instanceof ResultContainer))
                .filter(slot -> slot.mayPickup(player))
                .toList();

        // Vanilla chest-like menus are enough: their source container contains the storage slots.
        boolean knownStorage = menu instanceof ChestMenu
                || menu instanceof ShulkerBoxMenu
                || menu instanceof HopperMenu
                || menu instanceof DispenserMenu;
        if (knownStorage) {
            return candidates;
        }

        // Other menus: take the largest source container, and only if most of its slots accept ordinary items.
        Map<Container, List<Slot>> groups = new IdentityHashMap<>();
        for (Slot slot : candidates) {
            groups.computeIfAbsent(slot.container, ignored -> new ArrayList<>()).add(slot);
        }
        List<Slot> largest = groups.values().stream()
                .max(Comparator.comparingInt(List::size))
                .orElse(List.of());
        // A largest group of fewer than nine slots is not treated as storage.
        if (largest.size() < 9) {
            return List.of();
        }

        List<Slot> general = largest.stream()
                .filter(InventoryActions::acceptsGeneralItems)
                .toList();
        // At least three quarters must pass. With 27 slots, 21 general slots pass (84 >= 81) but
        // 20 do not (80 < 81). Only the accepting slots are returned.
        if (general.size() * 4 < largest.size() * 3) {
            return List.of();
        }
        return general;
    }

    /**
     * Merging runs first on the same simulated stacks, so the sort plans from the merged layout;
     * all clicks go out as one queued job.
     */
    private static void runSort(AbstractContainerMenu menu, List<Slot> region, String name) {
        List<ItemStack> simulated = copyStacks(region);
        List<InventoryClickQueue.Click> clicks = new ArrayList<>();
        if (SmartInventoryConfig.AUTO_STACK.get()) {
            planMerge(region, simulated, clicks);
        }
        planSort(region, simulated, clicks);
        InventoryClickQueue.start(menu, clicks, name);
    }

    /**
     * Copies, so planning can grow, shrink and swap stacks without touching the live slot
     * contents.
     */
    private static List<ItemStack> copyStacks(List<Slot> region) {
        List<ItemStack> copies = new ArrayList<>(region.size());
        for (Slot slot : region) {
            copies.add(slot.getItem().copy());
        }
        return copies;
    }

    /**
     * Each stack is topped up only from stacks after it in region order, so items gather toward
     * the front. For a target of 40 with cap 64 and a later source of 30, 24 move and 6 stay
     * behind; that leftover source remains in the state and may itself become a later target.
     */
    private static void planMerge(
            List<Slot> region,
            List<ItemStack> state,
            List<InventoryClickQueue.Click> clicks) {
        for (int targetIndex = 0; targetIndex < state.size(); targetIndex++) {
            ItemStack target = state.get(targetIndex);
            if (target.isEmpty()) {
                continue;
            }
            int maximum = Math.min(target.getMaxStackSize(), region.get(targetIndex).getMaxStackSize(target));
            if (target.getCount() >= maximum) {
                continue;
            }

            for (int sourceIndex = targetIndex + 1;
                    sourceIndex < state.size() && target.getCount() < maximum;
                    sourceIndex++) {
                ItemStack source = state.get(sourceIndex);
                if (source.isEmpty() || !sameStackType(target, source)) {
                    continue;
                }
                int moved = Math.min(maximum - target.getCount(), source.getCount());
                Slot sourceSlot = region.get(sourceIndex);
                Slot targetSlot = region.get(targetIndex);
                clicks.add(new InventoryClickQueue.Click(sourceSlot.index, 0, ClickType.PICKUP));
                clicks.add(new InventoryClickQueue.Click(targetSlot.index, 0, ClickType.PICKUP));
                clicks.add(new InventoryClickQueue.Click(sourceSlot.index, 0, ClickType.PICKUP));

                target.grow(moved);
                source.shrink(moved);
                if (source.isEmpty()) {
                    state.set(sourceIndex, ItemStack.EMPTY);
                }
            }
        }
    }

    /**
     * Builds the target order (non-empty stacks by STACK_ORDER, empties last), then fills it
     * position by position by swapping in the first later stack whose exactKey matches. Keys
     * ignore count, so any stack of the same item and components satisfies a position, and
     * positions that already match are left alone.
     */
    private static void planSort(
            List<Slot> region,
            List<ItemStack> state,
            List<InventoryClickQueue.Click> clicks) {
        List<ItemStack> desired = state.stream()
                .map(ItemStack::copy)
                .sorted((first, second) -> {
                    if (first.isEmpty()) {
                        return second.isEmpty() ? 0 : 1;
                    }
                    if (second.isEmpty()) {
                        return -1;
                    }
                    return STACK_ORDER.compare(first, second);
                })
                .toList();

        for (int destination = 0; destination < state.size(); destination++) {
            String wantedKey = exactKey(desired.get(destination));
            if (exactKey(state.get(destination)).equals(wantedKey)) {
                continue;
            }

            int source = -1;
            for (int index = destination + 1; index < state.size(); index++) {
                if (exactKey(state.get(index)).equals(wantedKey)) {
                    source = index;
                    break;
                }
            }
            // If no later stack has the wanted key, the position stays as it is and the pass moves
            // on.
            if (source < 0) {
                continue;
            }

            Slot sourceSlot = region.get(source);
            Slot destinationSlot = region.get(destination);
            // Same three-click pattern as merging. Because the keys differ, the second click swaps
            // the cursor stack with the destination's and the third puts that stack into the
            // source slot; if the destination was empty, the cursor is already empty and the third
            // click does nothing.
            clicks.add(new InventoryClickQueue.Click(sourceSlot.index, 0, ClickType.PICKUP));
            clicks.add(new InventoryClickQueue.Click(destinationSlot.index, 0, ClickType.PICKUP));
            clicks.add(new InventoryClickQueue.Click(sourceSlot.index, 0, ClickType.PICKUP));

            // Mirrors the swap in the simulated state so that later positions search the updated
            // layout.
            ItemStack temporary = state.get(destination);
            state.set(destination, state.get(source));
            state.set(source, temporary);
        }
    }

    /**
     * A slot already holding something it accepts counts at once; an empty slot needs at least two
     * of the three probe items.
     */
    private static boolean acceptsGeneralItems(Slot slot) {
        if (!slot.getItem().isEmpty() && slot.mayPlace(slot.getItem())) {
            return true;
        }
        int accepted = 0;
        for (ItemStack probe : STORAGE_PROBES) {
            if (slot.mayPlace(probe)) {
                accepted++;
            }
        }
        return accepted >= 2;
    }

    /**
     * Lower numbers sort first: tools and weapons 0, armour 1, blocks 2, food 3, ids containing
     * "potion" 4, everything else 5, empty last. Tools are recognised by description-id suffix, so
     * an id ending in _pickaxe also ends in _axe; both give 0.
     */
    private static int sortCategory(ItemStack stack) {
        if (stack.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        String itemId = itemKey(stack);
        if (stack.getItem() instanceof SwordItem
                || stack.getItem() instanceof ProjectileWeaponItem
                || itemId.endsWith("_pickaxe")
                || itemId.endsWith("_axe")
                || itemId.endsWith("_shovel")
                || itemId.endsWith("_hoe")
                || itemId.equals("item.minecraft.trident")
                || itemId.equals("item.minecraft.shield")
                || itemId.equals("item.minecraft.fishing_rod")) {
            return 0;
        }
        if (stack.getItem() instanceof ArmorItem) {
            return 1;
        }
        if (stack.getItem() instanceof BlockItem) {
            return 2;
        }
        if (stack.has(DataComponents.FOOD)) {
            return 3;
        }
        if (itemId.contains("potion")) {
            return 4;
        }
        return 5;
    }

    /**
     * Favourite status applies only while the feature is enabled and only to player inventory
     * slots 0 to 35.
     */
    public static boolean isFavorite(Slot slot, Inventory inventory) {
        return SmartInventoryConfig.FAVORITE_SLOTS.get()
                && slot.container == inventory
                && slot.getContainerSlot() >= 0
                && slot.getContainerSlot() <= 35
                && FavoriteSlots.isLocked(slot.getContainerSlot());
    }

    /**
     * Returns the menu's own slot list; callers build new filtered lists from it.
     */
    public static List<Slot> menuSlots(AbstractContainerMenu menu) {
        return menu.slots;
    }

    /**
     * All empty stacks share one key; any other key joins the description id and the component
     * patch text, so count never affects it.
     */
    public static String exactKey(ItemStack stack) {
        if (stack.isEmpty()) {
            return "";
        }
        return itemKey(stack) + "|" + tagKey(stack);
    }

    /**
     * Item and components must match; counts do not matter.
     */
    public static boolean sameStackType(ItemStack first, ItemStack second) {
        return ItemStack.isSameItemSameComponents(first, second);
    }

    private static String tagKey(ItemStack stack) {
        return stack.getComponentsPatch().toString();
    }

    private static String itemKey(ItemStack stack) {
        return stack.getItem().getDescriptionId();
    }
}
