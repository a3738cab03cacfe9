/*
 * Hooks Forge screen, tick and logout events to add inventory tools to container screens. When a
 * screen initialises it builds side buttons and an optional search box and stores per-screen state
 * in a weak map. Render, mouse and key handlers read and update that state to draw highlights,
 * block moves out of favorite slots and run InventoryActions. The client tick advances the shared
 * click queue and counts down pending trash confirmations, and logout clears both.
 */
package com.dordebex.smartinventory.client;

import com.dordebex.smartinventory.SmartInventoryConfig;
import com.dordebex.smartinventory.SmartInventoryMod;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Forge events for container screens, side buttons, search, hover actions, and hotkeys. */
public final class ClientEvents {
    /**
     * Per-screen state keyed by screen instance. Weak keys let an entry disappear once its screen
     * is no longer referenced, and handlers use computeIfAbsent so they still work for a screen
     * with no entry.
     */
    private static final Map<AbstractContainerScreen<?>, ScreenState> STATES = new WeakHashMap<>();

    /**
     * Key mappings must be registered on the mod bus, apart from the gameplay events below.
     */
    @Mod.EventBusSubscriber(modid = SmartInventoryMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBus {
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            ClientKeys.register(event);
        }
    }

    @Mod.EventBusSubscriber(modid = SmartInventoryMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ForgeBus {
        @SubscribeEvent
        public static void initScreen(ScreenEvent.Init.Post event) {
            if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
                return;
            }
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player == null) {
                return;
            }

            ScreenState state = new ScreenState();
            STATES.put(screen, state);
            // Empty when the menu has no storage outside the player's inventory, which disables
            // container sort and deposit and hides the search box.
            List<Slot> storage = InventoryActions.storageSlots(screen.getMenu(), minecraft.player);
            Panel panel = panelFor(screen);

            if (SmartInventoryConfig.SIDE_BUTTONS.get()) {
                List<ButtonSpec> specs = new ArrayList<>();
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.sort_inventory"),
                        SmartInventoryConfig.INVENTORY_SORTING.get(),
                        button -> InventoryActions.sortPlayer(screen)));
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.sort_container"),
                        SmartInventoryConfig.CONTAINER_SORTING.get() && !storage.isEmpty(),
                        button -> InventoryActions.sortContainer(screen)));
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.stack"),
                        SmartInventoryConfig.AUTO_STACK.get(),
                        button -> InventoryActions.stackCurrent(screen)));
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.deposit"),
                        SmartInventoryConfig.DEPOSIT_MATCHING.get() && !storage.isEmpty(),
                        button -> InventoryActions.depositMatching(screen)));
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.restock"),
                        SmartInventoryConfig.RESTOCK.get(),
                        button -> InventoryActions.restockHotbar(screen)));
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.same"),
                        SmartInventoryConfig.MOVE_SAME.get(),
                        button -> InventoryActions.moveAllMatching(screen, state.lastHoveredSlot)));
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.empty"),
                        SmartInventoryConfig.EMPTY_FINDER.get(),
                        button -> {
                            state.highlightEmpty = !state.highlightEmpty;
                            button.setMessage(Component.translatable(state.highlightEmpty
                                    ? "gui.smartinventory.empty_on"
                                    : "gui.smartinventory.empty"));
                        }));
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.trash"),
                        SmartInventoryConfig.QUICK_TRASH.get(),
                        button -> armOrTrash(screen, state, button)));
                // Cleanup is offered only when some slot of this menu belongs to a crafting grid.
                boolean hasCrafting = InventoryActions.menuSlots(screen.getMenu()).stream()
                        .anyMatch(slot -> slot.container instanceof CraftingContainer);
                specs.add(new ButtonSpec(Component.translatable("gui.smartinventory.clean"),
                        SmartInventoryConfig.CRAFTING_CLEANUP.get() && hasCrafting,
                        button -> InventoryActions.cleanupCrafting(screen)));

                // Buttons fill rows left to right. With 2 columns and width 60, index 5 lands in
                // column 1 and row 2, at panel.x + 62 and panel.y + 44.
                for (int index = 0; index < specs.size(); index++) {
                    ButtonSpec spec = specs.get(index);
                    int column = index % panel.columns;
                    int row = index / panel.columns;
                    Button button = Button.builder(spec.label, spec.press)
                            .bounds(panel.x + column * (panel.buttonWidth + 2), panel.y + row * 22,
                                    panel.buttonWidth, 20)
                            .build();
                    // Disabled buttons are still added, so each button keeps a fixed place in the
                    // grid.
                    button.active = spec.active;
                    // The trash button's label switches to "confirm" while a drop is pending.
                    if (index == 7) {
                        state.trashButton = button;
                    }
                    event.addListener(button);
                }
                // Ceiling division: 9 specs in 2 columns gives (9 + 1) / 2 = 5 rows. In 1 column
                // it gives 9 rows.
                state.buttonRows = (specs.size() + panel.columns - 1) / panel.columns;
            }

            // The search box appears only for 27 or more storage slots, and its query dims
            // non-matching slots during render.
            if (SmartInventoryConfig.SEARCH.get() && storage.size() >= 27) {
                // Sits below the button rows, or at panel.y + 2 when side buttons are off and
                // buttonRows is still 0.
                int searchY = panel.y + state.buttonRows * 22 + 2;
                // Matches the panel width (2 × 60 + 2 = 122 for two columns) with a floor of 68.
                int searchWidth = Math.max(68, panel.columns * panel.buttonWidth + (panel.columns - 1) * 2);
                // If the box would run past the bottom edge it moves above the GUI, but never
                // above y = 2.
                if (searchY + 18 > screen.height - 2) {
                    searchY = Math.max(2, screen.getGuiTop() - 20);
                }
                EditBox search = new EditBox(minecraft.font, panel.x, searchY, searchWidth, 18,
                        Component.translatable("gui.smartinventory.search"));
                search.setHint(Component.translatable("gui.smartinventory.search"));
                search.setMaxLength(64);
                state.searchBox = search;
                event.addListener(search);
            }
        }

        @SubscribeEvent
        public static void renderScreen(ScreenEvent.Render.Post event) {
            if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
                return;
            }
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player == null) {
                return;
            }

            // Render runs every frame, so lastHoveredSlot tracks the cursor and stays set after it
            // moves onto a side button.
            ScreenState state = STATES.computeIfAbsent(screen, ignored -> new ScreenState());
            Slot hovered = screen.getSlotUnderMouse();
            if (hovered != null) {
                state.lastHoveredSlot = hovered.index;
            }

            GuiGraphics graphics = event.getGuiGraphics();
            Inventory inventory = minecraft.player.getInventory();
            List<Slot> storage = InventoryActions.storageSlots(screen.getMenu(), minecraft.player);
            // Duplicate highlighting works on container storage when there is any, and otherwise
            // on the player's own transfer slots.
            List<Slot> currentRegion = storage.isEmpty()
                    ? InventoryActions.playerTransferSlots(screen.getMenu(), inventory)
                    : storage;

            // A trimmed, lower-cased query; when it is blank, no slot is dimmed.
            String query = state.searchBox == null
                    ? ""
                    : state.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
            if (!query.isEmpty()) {
                // Only storage slots are dimmed. Empty slots never match, so they are dimmed
                // whenever a query is active.
                for (Slot slot : storage) {
                    if (!matches(slot.getItem(), query)) {
                        graphics.fill(screen.getGuiLeft() + slot.x, screen.getGuiTop() + slot.y,
                                screen.getGuiLeft() + slot.x + 16, screen.getGuiTop() + slot.y + 16, 0xB0000000);
                    }
                }
            }

            if (SmartInventoryConfig.DUPLICATE_HIGHLIGHT.get()) {
                // Two passes: the first counts stacks per exact key, the second outlines stacks
                // whose key appears more than once. Three identical stacks and one single stack
                // give three outlines.
                Map<String, Integer> counts = new HashMap<>();
                for (Slot slot : currentRegion) {
                    if (!slot.getItem().isEmpty()) {
                        counts.merge(InventoryActions.exactKey(slot.getItem()), 1, Integer::sum);
                    }
                }
                for (Slot slot : currentRegion) {
                    if (!slot.getItem().isEmpty()
                            && counts.getOrDefault(InventoryActions.exactKey(slot.getItem()), 0) > 1) {
                        outline(graphics, screen, slot, 0xB8FFD54A);
                    }
                }
            }

            if (SmartInventoryConfig.FAVORITE_SLOTS.get()) {
                // Each favorite gets an outline plus a 4 × 4 marker near its top-right corner.
                for (Slot slot : InventoryActions.playerTransferSlots(screen.getMenu(), inventory)) {
                    if (InventoryActions.isFavorite(slot, inventory)) {
                        outline(graphics, screen, slot, 0xE85AB8FF);
                        int x = screen.getGuiLeft() + slot.x;
                        int y = screen.getGuiTop() + slot.y;
                        graphics.fill(x + 11, y + 1, x + 15, y + 5, 0xE85AB8FF);
                    }
                }
            }

            // The button only flips the flag, so turning the config off also hides the highlight
            // while the flag is on.
            if (state.highlightEmpty && SmartInventoryConfig.EMPTY_FINDER.get()) {
                for (Slot slot : InventoryActions.playerTransferSlots(screen.getMenu(), inventory)) {
                    if (slot.getItem().isEmpty()) {
                        outline(graphics, screen, slot, 0xE856E38B);
                    }
                }
            }

            // The range check keeps getSlot from being called with an id this menu does not have.
            if (state.trashTicks > 0 && state.pendingTrashSlot >= 0
                    && state.pendingTrashSlot < InventoryActions.menuSlots(screen.getMenu()).size()) {
                outline(graphics, screen, screen.getMenu().getSlot(state.pendingTrashSlot), 0xE8FF5555);
            }
        }

        @SubscribeEvent
        public static void mousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
            if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)
                    || event.getButton() != 0) {
                return;
            }
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player == null) {
                return;
            }
            Slot hovered = screen.getSlotUnderMouse();
            if (hovered == null) {
                return;
            }
            ScreenState state = STATES.computeIfAbsent(screen, ignored -> new ScreenState());
            state.lastHoveredSlot = hovered.index;
            // Player clicks are cancelled while queued clicks are running, so they cannot
            // interleave with the automated packets.
            if (InventoryClickQueue.isBusy()) {
                event.setCanceled(true);
                InventoryClickQueue.message("Smart Inventory is still working...");
                return;
            }
            if (SmartInventoryConfig.FAVORITE_SLOTS.get()
                    && InventoryActions.isFavorite(hovered, minecraft.player.getInventory())) {
                event.setCanceled(true);
                InventoryClickQueue.message("That slot is locked. Press L while hovering it to unlock.");
                return;
            }
            // equipTotem runs only after the cheaper checks pass. The click is cancelled only when
            // it returns true; otherwise the normal shift-click goes ahead.
            if (SmartInventoryConfig.TOTEM_OFFHAND.get()
                    && Screen.hasShiftDown()
                    && hovered.getItem().is(Items.TOTEM_OF_UNDYING)
                    && InventoryActions.equipTotem(screen, hovered)) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void keyPressed(ScreenEvent.KeyPressed.Pre event) {
            if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
                return;
            }
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player == null) {
                return;
            }
            ScreenState state = STATES.computeIfAbsent(screen, ignored -> new ScreenState());
            // While the search box has focus, keys go to the box and none of the hotkeys below
            // fire.
            if (state.searchBox != null && state.searchBox.isFocused()) {
                return;
            }

            Slot hovered = screen.getSlotUnderMouse();
            if (hovered != null) {
                state.lastHoveredSlot = hovered.index;
            }
            InputConstants.Key key = InputConstants.getKey(event.getKeyCode(), event.getScanCode());

            // The favorite key is always consumed, even when nothing valid is hovered. Only slots
            // 0 to 35 of the player's own Inventory can be toggled.
            if (ClientKeys.TOGGLE_FAVORITE.isActiveAndMatches(key)) {
                if (hovered != null && hovered.container == minecraft.player.getInventory()) {
                    int inventorySlot = hovered.getContainerSlot();
                    if (inventorySlot >= 0 && inventorySlot <= 35) {
                        boolean locked = FavoriteSlots.toggle(inventorySlot);
                        InventoryClickQueue.message(locked ? "Slot locked." : "Slot unlocked.");
                    }
                } else {
                    InventoryClickQueue.message("Hover a player inventory slot first.");
                }
                event.setCanceled(true);
                return;
            }

            // Protection is checked before the action hotkeys, so a blocked key never also
            // triggers an action.
            if (SmartInventoryConfig.FAVORITE_SLOTS.get()
                    && isProtectedKeyPress(minecraft, hovered, event.getKeyCode(), event.getScanCode())) {
                event.setCanceled(true);
                InventoryClickQueue.message("Favorite slots cannot be moved.");
                return;
            }

            // The else-if chain runs at most one action per key press, in this order of
            // precedence.
            if (ClientKeys.SORT_CURRENT.isActiveAndMatches(key)) {
                InventoryActions.sortCurrent(screen);
                event.setCanceled(true);
            } else if (ClientKeys.MOVE_SAME.isActiveAndMatches(key)) {
                // Falls back to the last hovered slot when the cursor is not over a slot.
                InventoryActions.moveAllMatching(screen, hovered == null ? state.lastHoveredSlot : hovered.index);
                event.setCanceled(true);
            } else if (ClientKeys.RESTOCK.isActiveAndMatches(key)) {
                InventoryActions.restockHotbar(screen);
                event.setCanceled(true);
            } else if (ClientKeys.CLEANUP_CRAFTING.isActiveAndMatches(key)) {
                InventoryActions.cleanupCrafting(screen);
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void clientTick(TickEvent.ClientTickEvent event) {
            // Runs only in the END phase, so the queue and the countdowns advance once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            InventoryClickQueue.tick();
            // Iterates a snapshot of the states. A pending trash is disarmed and its label
            // restored on the tick its count reaches 0.
            for (ScreenState state : List.copyOf(STATES.values())) {
                if (state.trashTicks <= 0) {
                    continue;
                }
                state.trashTicks--;
                if (state.trashTicks == 0) {
                    state.clearTrash();
                }
            }
        }

        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
            InventoryClickQueue.clear();
            STATES.clear();
        }
    }

    /**
     * Two-step drop. The first press arms the last hovered slot for 60 ticks, and a second press
     * on the same slot inside that window drops it. Pressing while a different slot is hovered
     * re-arms that slot and restarts the count.
     */
    private static void armOrTrash(AbstractContainerScreen<?> screen, ScreenState state, Button button) {
        int slotId = state.lastHoveredSlot;
        if (slotId < 0 || slotId >= InventoryActions.menuSlots(screen.getMenu()).size()
                || screen.getMenu().getSlot(slotId).getItem().isEmpty()) {
            InventoryClickQueue.message("Hover an item first.");
            return;
        }
        if (state.trashTicks > 0 && state.pendingTrashSlot == slotId) {
            InventoryActions.quickTrash(screen, slotId);
            state.clearTrash();
            return;
        }
        state.pendingTrashSlot = slotId;
        // 60 client ticks, i.e. the three seconds named in the message below.
        state.trashTicks = 60;
        button.setMessage(Component.translatable("gui.smartinventory.confirm"));
        InventoryClickQueue.message("Click Confirm within 3 seconds to drop that stack.");
    }

    /**
     * The caller guarantees a non-null player. A favorite under the cursor blocks the drop,
     * swap-offhand and every hotbar number key. A hotbar key whose own index (0–8, the hotbar part
     * of the Inventory numbering the toggle stores) is locked is blocked whatever is hovered,
     * since it would swap that slot out.
     */
    private static boolean isProtectedKeyPress(Minecraft minecraft, Slot hovered, int keyCode, int scanCode) {
        Inventory inventory = minecraft.player.getInventory();
        if (hovered != null && InventoryActions.isFavorite(hovered, inventory)) {
            if (minecraft.options.keyDrop.matches(keyCode, scanCode)
                    || minecraft.options.keySwapOffhand.matches(keyCode, scanCode)) {
                return true;
            }
            for (int index = 0; index < 9; index++) {
                if (minecraft.options.keyHotbarSlots[index].matches(keyCode, scanCode)) {
                    return true;
                }
            }
        }
        for (int index = 0; index < 9; index++) {
            if (FavoriteSlots.isLocked(index)
                    && minecraft.options.keyHotbarSlots[index].matches(keyCode, scanCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the query against the display name and the description id. ':' becomes '.' so a query
     * like minecraft:stone can match a description id such as block.minecraft.stone.
     */
    private static boolean matches(ItemStack stack, String query) {
        if (stack.isEmpty()) {
            return false;
        }
        String display = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
        String itemId = stack.getItem().getDescriptionId().toLowerCase(Locale.ROOT);
        return display.contains(query) || itemId.contains(query.replace(':', '.'));
    }

    /**
     * Draws four 1-pixel edges around the 16 × 16 slot area, converting slot coordinates to screen
     * coordinates.
     */
    private static void outline(GuiGraphics graphics, AbstractContainerScreen<?> screen, Slot slot, int color) {
        int x = screen.getGuiLeft() + slot.x;
        int y = screen.getGuiTop() + slot.y;
        graphics.fill(x, y, x + 16, y + 1, color);
        graphics.fill(x, y + 15, x + 16, y + 16, color);
        graphics.fill(x, y, x + 1, y + 16, color);
        graphics.fill(x + 15, y, x + 16, y + 16, color);
    }

    /**
     * Uses two columns if either side has at least 124 pixels after a 4-pixel margin, and prefers
     * the right side when the panel fits there. With left 100, xSize 176 and width 427, rightSpace
     * is 147, giving two columns 122 wide placed at x 280.
     */
    private static Panel panelFor(AbstractContainerScreen<?> screen) {
        int left = screen.getGuiLeft();
        int rightSpace = screen.width - (left + screen.getXSize()) - 4;
        int leftSpace = left - 4;
        int columns = Math.max(rightSpace, leftSpace) >= 124 ? 2 : 1;
        int buttonWidth = columns == 2 ? 60 : 68;
        int panelWidth = columns * buttonWidth + (columns - 1) * 2;
        int x = rightSpace >= panelWidth
                ? left + screen.getXSize() + 4
                : Math.max(2, left - panelWidth - 4);
        // The top matches the GUI top, kept at least 2 pixels from the screen edge.
        return new Panel(x, Math.max(2, screen.getGuiTop()), columns, buttonWidth);
    }

    private record Panel(int x, int y, int columns, int buttonWidth) {
    }

    private record ButtonSpec(Component label, boolean active, Button.OnPress press) {
    }

    private static final class ScreenState {
        /**
         * Menu slot index of the last slot under the cursor, or -1 before any slot has been
         * hovered.
         */
        private int lastHoveredSlot = -1;
        /**
         * Menu slot index armed for dropping, or -1 when nothing is armed.
         */
        private int pendingTrashSlot = -1;
        /**
         * Client ticks left before an armed drop expires; 0 means nothing is pending.
         */
        private int trashTicks;
        /**
         * Button rows actually laid out, used to place the search box beneath them.
         */
        private int buttonRows;
        private boolean highlightEmpty;
        private EditBox searchBox;
        /**
         * Kept so clearTrash can restore the label after the Confirm state.
         */
        private Button trashButton;

        /**
         * Disarms the drop and puts the trash label back, both after a drop and when the countdown
         * expires.
         */
        private void clearTrash() {
            pendingTrashSlot = -1;
            trashTicks = 0;
            if (trashButton != null) {
                trashButton.setMessage(Component.translatable("gui.smartinventory.trash"));
            }
        }
    }

    /**
     * Holder for event handlers only, so it is never instantiated.
     */
    private ClientEvents() {
    }
}
