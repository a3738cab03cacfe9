/*
 * End-to-end checks of each inventory job, with the mod loaded and a fresh player logged in before
 * every test by ModTest. Each test sets up slots, opens a screen, then triggers a job by side
 * button, key or typed text. Jobs that move items run through the click queue, so a test calls
 * runQueue before reading slots. Results are read back as "count id" strings, chat messages and
 * counts of coloured fills drawn in a frame.
 */
package com.dordebex.smartinventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One test for each of the mod's jobs, through the mod as the host loads it. */
class JobsTest extends ModTest {
    @Test
    void loadsConfigDisplayTestConfigScreenAndKeys() {
        // The context exists only because ModLoader.loadMods ran once in ModTest before all tests.
        FMLJavaModLoadingContext context = ModLoader.getContext(SmartInventoryMod.MOD_ID).orElseThrow();
        // Exactly one config is registered, a client-side one under this file name, so no server
        // or common config exists.
        assertEquals(List.of(new ModConfig(ModConfig.Type.CLIENT, SmartInventoryConfig.SPEC, "smartinventory-client.toml")),
                context.getConfigs());
        // Each value's path starts with its section name, so grouping on path element 0 counts the
        // values per section.
        Map<String, Long> sections = SmartInventoryConfig.SPEC.getValues().stream()
                .collect(Collectors.groupingBy(value -> value.getPath().get(0), Collectors.counting()));
        assertEquals(Map.of("features", 14L, "performance", 1L), sections);
        ForgeConfigSpec.IntValue actions = SmartInventoryConfig.ACTIONS_PER_TICK;
        // The order is default, minimum, maximum; the config screen test relies on the floor of 1
        // and the starting value of 3.
        assertEquals(List.of(3, 1, 8), List.of(actions.getDefault(), actions.getMin(), actions.getMax()));
        // IGNORE_SERVER_VERSION lets the client join servers that do not have the mod.
        assertEquals(IExtensionPoint.DisplayTest.IGNORE_SERVER_VERSION, context.getDisplayTest());
        assertTrue(ConfigScreenHandler.getScreenFactoryFor(SmartInventoryMod.MOD_ID).isPresent());
        // toMap throws on a duplicate name, so this also proves that each of the five key names is
        // registered once.
        assertEquals(Map.of("key.smartinventory.sort_current", GLFW.GLFW_KEY_R,
                        "key.smartinventory.move_same", GLFW.GLFW_KEY_M,
                        "key.smartinventory.toggle_favorite", GLFW.GLFW_KEY_L,
                        "key.smartinventory.restock", GLFW.GLFW_KEY_B,
                        "key.smartinventory.cleanup_crafting", GLFW.GLFW_KEY_C),
                minecraft.options.keyMappings.stream()
                        .collect(Collectors.toMap(KeyMapping::getName, key -> key.getKey().value())));
    }

    @Test
    void sideButtonsFollowTheScreenAndTheToggles() {
        // Three rows give 27 chest slots, the size the search box needs in RulesTest.
        openChest(3);
        List<String> labels = screen().children().stream().map(widget -> widget.getMessage().getString()).toList();
        assertEquals(List.of("Sort Inv", "Sort Chest", "Stack", "Deposit", "Restock", "Move Same", "Empty", "Trash",
                "Clean Grid", "Search"), labels);
        // The EditBox is left out; every button sits in one of two columns.
        assertEquals(2, screen().children().stream().filter(widget -> !(widget instanceof EditBox))
                .map(AbstractWidget::getX).distinct().count());
        // The first column starts at or past the container's right edge, so buttons never cover
        // slots.
        assertTrue(widget("Sort Inv").getX() >= screen().getGuiLeft() + screen().getXSize());
        // A chest screen has no crafting grid to clean.
        assertFalse(widget("Clean Grid").active);

        // ModTest resets every config value before each test, so toggles set here do not leak into
        // other tests.
        SmartInventoryConfig.CONTAINER_SORTING.set(false);
        openChest(3);
        assertFalse(widget("Sort Chest").active);
        assertTrue(widget("Deposit").active);

        // The player's own inventory has no container, so Deposit is off, but it has the 2x2 grid,
        // so Clean Grid is on.
        minecraft.setScreen(new InventoryScreen(player));
        assertFalse(widget("Deposit").active);
        assertTrue(widget("Clean Grid").active);

        SmartInventoryConfig.SIDE_BUTTONS.set(false);
        minecraft.setScreen(new InventoryScreen(player));
        // With side buttons off, no widgets are added at all, not even the search box.
        assertTrue(screen().children().isEmpty());
    }

    @Test
    void sortInventoryMergesAndOrdersMainSlotsOnly() {
        // Hotbar slot 0 holds a potion that must stay put, since sorting touches main slots 9 to
        // 35 only.
        inventory.setItem(0, new ItemStack(Items.POTION));
        inventory.setItem(9, new ItemStack(Items.STICK, 10));
        inventory.setItem(10, new ItemStack(Items.DIRT, 5));
        inventory.setItem(11, new ItemStack(Items.DIAMOND_SWORD));
        inventory.setItem(12, new ItemStack(Items.STICK, 20));
        inventory.setItem(13, new ItemStack(Items.BREAD, 3));
        minecraft.setScreen(new InventoryScreen(player));
        press("Sort Inv");
        runQueue();
        // The two stick stacks merge, 10 + 20 = 30, which frees slot 13.
        assertEquals(List.of("1 diamond_sword", "5 dirt", "3 bread", "30 stick", "-"), contents(inventory, 9, 14));
        assertEquals("1 potion", inventory.getItem(0).toString());
        assertEquals("Inventory sort complete.", lastMessage());
    }

    @Test
    void sortContainerOrdersTheChest() {
        // Stacks go into chest slots 0 to 4; the two stick stacks, 5 and 6, should merge into 11.
        SimpleContainer chest = openChest(3, new ItemStack(Items.STICK, 5), ItemStack.EMPTY,
                new ItemStack(Items.DIAMOND_SWORD), new ItemStack(Items.DIRT, 10), new ItemStack(Items.STICK, 6));
        press("Sort Chest");
        runQueue();
        assertEquals(List.of("1 diamond_sword", "10 dirt", "11 stick", "-", "-"), contents(chest, 0, 5));
    }

    @Test
    void sortCurrentKeyPicksTheContainerOrElseTheInventory() {
        inventory.setItem(9, new ItemStack(Items.STICK));
        inventory.setItem(10, new ItemStack(Items.DIRT));
        SimpleContainer chest = openChest(3, new ItemStack(Items.STICK), new ItemStack(Items.DIRT));
        // With a chest open, R sorts the chest and leaves the player's slots as they were.
        minecraft.pressKey(GLFW.GLFW_KEY_R);
        runQueue();
        assertEquals(List.of("1 dirt", "1 stick"), contents(chest, 0, 2));
        // Stick before dirt is the unsorted order, which shows that the inventory was not touched.
        assertEquals(List.of("1 stick", "1 dirt"), contents(inventory, 9, 11));

        // With container sorting off, the same key falls back to the player's inventory.
        SmartInventoryConfig.CONTAINER_SORTING.set(false);
        minecraft.pressKey(GLFW.GLFW_KEY_R);
        runQueue();
        assertEquals(List.of("1 dirt", "1 stick"), contents(inventory, 9, 11));
    }

    @Test
    void stackMergesPartialStacksOfTheRegion() {
        SimpleContainer chest = openChest(3, new ItemStack(Items.DIRT, 10), new ItemStack(Items.STICK),
                new ItemStack(Items.DIRT, 20));
        press("Stack");
        runQueue();
        // Only same-item stacks merge: 10 + 20 dirt fill slot 0, and slot 2 is left empty.
        assertEquals(List.of("30 dirt", "1 stick", "-"), contents(chest, 0, 3));
    }

    @Test
    void depositMovesStacksWhoseItemIsInTheChest() {
        inventory.setItem(0, new ItemStack(Items.STICK, 3));
        inventory.setItem(9, new ItemStack(Items.STICK, 20));
        inventory.setItem(10, new ItemStack(Items.BREAD, 5));
        // Only items already in the chest count; the bread has no match there, so it stays.
        SimpleContainer chest = openChest(3, new ItemStack(Items.STICK));
        press("Deposit");
        runQueue();
        // Both the hotbar stack and the main stack go in: 1 + 20 + 3 = 24 sticks.
        assertEquals(List.of("24 stick", "-"), contents(chest, 0, 2));
        assertEquals(List.of("-", "-", "5 bread"), List.of(inventory.getItem(0).toString(),
                inventory.getItem(9).toString(), inventory.getItem(10).toString()));
    }

    @Test
    void restockTopsUpTheHotbarByButtonAndKey() {
        // Restock tops hotbar slot 0 up to 64 with 54 more cobblestone, taken from the main slots
        // in order.
        inventory.setItem(0, new ItemStack(Items.COBBLESTONE, 10));
        inventory.setItem(9, new ItemStack(Items.COBBLESTONE, 40));
        inventory.setItem(10, new ItemStack(Items.COBBLESTONE, 30));
        minecraft.setScreen(new InventoryScreen(player));
        press("Restock");
        runQueue();
        // All 40 come from slot 9, then 14 from slot 10, which leaves 30 - 14 = 16.
        assertEquals(List.of("64 cobblestone", "-", "16 cobblestone"),
                List.of(inventory.getItem(0).toString(), inventory.getItem(9).toString(), inventory.getItem(10).toString()));

        inventory.setItem(1, new ItemStack(Items.BREAD, 5));
        inventory.setItem(11, new ItemStack(Items.BREAD, 10));
        // The B key runs the same restock without the button, filling hotbar slot 1 with both
        // bread stacks, 5 + 10.
        minecraft.pressKey(GLFW.GLFW_KEY_B);
        runQueue();
        assertEquals("15 bread", inventory.getItem(1).toString());
    }

    @Test
    void moveSameShiftMovesEveryMatchingStackFromItsSide() {
        inventory.setItem(9, new ItemStack(Items.STICK, 10));
        inventory.setItem(12, new ItemStack(Items.STICK, 5));
        inventory.setItem(13, new ItemStack(Items.BREAD));
        SimpleContainer chest = openChest(3);
        press("Move Same");
        // Move Same needs a hovered stack, and pressing the button moves the mouse off every slot.
        assertEquals("Hover an item first.", lastMessage());

        // In a three-row chest menu, slots 0 to 26 are the chest and 27 to 53 are inventory slots
        // 9 to 35, so 27 is slot 9.
        hover(27);
        press("Move Same");
        runQueue();
        // Both stick stacks from the player's side, 10 + 5, end up in chest slot 0; the bread is
        // not matched.
        assertEquals(List.of("15 stick", "-"), contents(chest, 0, 2));
        assertEquals("1 bread", inventory.getItem(13).toString());

        // Hovering chest slot 0 picks the chest side, so the key moves the sticks back to the
        // player.
        hover(0);
        minecraft.pressKey(GLFW.GLFW_KEY_M);
        runQueue();
        assertEquals("-", chest.getItem(0).toString());
        assertEquals("15 stick", inventory.getItem(8).toString());
    }

    @Test
    void emptySlotFinderOutlinesFreePlayerSlots() {
        inventory.setItem(9, new ItemStack(Items.STICK));
        minecraft.setScreen(new InventoryScreen(player));
        // Pressing turns the finder on and relabels the button "Empty: On".
        press("Empty");
        // Slots 0 to 35 hold 36 stacks and slot 9 is full, so 35 free slots are outlined with four
        // fills each.
        assertEquals(35 * 4, fillsOf(0xE856E38B));
        press("Empty: On");
        assertEquals(0, fillsOf(0xE856E38B));
        // widget throws when no widget has this label, so this checks that the label went back to
        // "Empty".
        widget("Empty");
    }

    @Test
    void quickTrashDropsTheStackOnTheSecondPress() {
        inventory.setItem(9, new ItemStack(Items.STICK, 20));
        openChest(3);
        press("Trash");
        assertEquals("Hover an item first.", lastMessage());

        // The button is kept now because its label changes to "Confirm", and widget finds widgets
        // by label.
        AbstractWidget trash = widget("Trash");
        hover(27);
        press("Trash");
        // The first press only arms the button on the hovered stack.
        assertEquals("Click Confirm within 3 seconds to drop that stack.", lastMessage());
        // Four fills of this colour are drawn, one outline around the armed slot.
        assertEquals(4, fillsOf(0xE8FF5555));
        // Confirm drops the armed stack even though the mouse has since moved onto the button.
        press("Confirm");
        runQueue();
        assertTrue(inventory.getItem(9).isEmpty());
        // After the drop the button is back to its idle label.
        assertEquals("Trash", trash.getMessage().getString());
    }

    @Test
    void craftingCleanupEmptiesTheGridByButtonAndKey() {
        minecraft.setScreen(new InventoryScreen(player));
        // Slots 1 to 4 of the inventory menu are the 2x2 crafting grid.
        player.inventoryMenu.getSlot(1).set(new ItemStack(Items.STICK, 3));
        player.inventoryMenu.getSlot(4).set(new ItemStack(Items.DIRT, 2));
        press("Clean Grid");
        runQueue();
        // Grid items go to the first free main slots, 9 and 10.
        assertEquals(List.of("3 stick", "2 dirt"), contents(inventory, 9, 11));

        player.inventoryMenu.getSlot(2).set(new ItemStack(Items.STICK, 1));
        minecraft.pressKey(GLFW.GLFW_KEY_C);
        runQueue();
        assertTrue(player.inventoryMenu.getSlot(2).getItem().isEmpty());
        // The stick from grid slot 2 merges into the existing stack in slot 9, so 3 + 1 = 4.
        assertEquals("4 stick", inventory.getItem(9).toString());
    }

    @Test
    void favoriteSlotsLockAgainstClicksAndKeysAndAreSaved() throws Exception {
        inventory.setItem(9, new ItemStack(Items.STICK, 10));
        minecraft.setScreen(new InventoryScreen(player));
        // Inventory menu slots 9 to 35 are the same as inventory slots 9 to 35.
        hover(9);
        minecraft.pressKey(GLFW.GLFW_KEY_L);
        assertEquals("Slot locked.", lastMessage());
        // Locking writes the file at once, one inventory slot index per line.
        assertEquals(List.of("9"), Files.readAllLines(FMLPaths.CONFIGDIR.get().resolve("smartinventory-favorites.txt")));

        // The click also leaves the mouse on slot 9 for the key presses below.
        clickSlot(9);
        assertEquals("That slot is locked. Press L while hovering it to unlock.", lastMessage());
        assertTrue(player.inventoryMenu.getCarried().isEmpty());
        // Drop, offhand swap and hotbar-number swap are each refused while a locked slot is
        // hovered.
        for (int key : new int[] {GLFW.GLFW_KEY_Q, GLFW.GLFW_KEY_F, GLFW.GLFW_KEY_2}) {
            player.messages.clear();
            minecraft.pressKey(key);
            assertEquals("Favorite slots cannot be moved.", lastMessage());
        }
        assertEquals("10 stick", inventory.getItem(9).toString());
        assertEquals(5, fillsOf(0xE85AB8FF));

        // Menu slot 36 is hotbar slot 0, which is inventory slot 0.
        hover(36);
        minecraft.pressKey(GLFW.GLFW_KEY_L);
        hover(10);
        // Key 1 would swap slot 10 with hotbar slot 0, which is locked, so the move is refused
        // from the target side too.
        minecraft.pressKey(GLFW.GLFW_KEY_1);
        assertEquals("Favorite slots cannot be moved.", lastMessage());

        // Menu slot 1 is a crafting grid slot, which cannot be locked.
        hover(1);
        minecraft.pressKey(GLFW.GLFW_KEY_L);
        assertEquals("Hover a player inventory slot first.", lastMessage());
    }

    @Test
    void shiftClickOnATotemSwapsItIntoTheOffhand() {
        inventory.setItem(9, new ItemStack(Items.TOTEM_OF_UNDYING));
        inventory.setItem(10, new ItemStack(Items.TOTEM_OF_UNDYING));
        minecraft.setScreen(new InventoryScreen(player));
        // ModTest sets shift back to off before each test.
        minecraft.shiftDown = true;
        clickSlot(9);
        runQueue();
        assertTrue(player.getOffhandItem().is(Items.TOTEM_OF_UNDYING));
        assertTrue(inventory.getItem(9).isEmpty());

        // Shift is still held, but the offhand is now full, so the second totem is refused and
        // stays in slot 10.
        clickSlot(10);
        assertEquals("A Totem is already in your offhand.", lastMessage());
        assertEquals("1 totem_of_undying", inventory.getItem(10).toString());
    }

    @Test
    void searchDimsStorageSlotsThatDoNotMatchAndKeepsHotkeysAway() {
        ItemStack named = new ItemStack(Items.STICK);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Dirt Pile"));
        // The stick named "Dirt Pile" goes into slot 3, to show that search also matches custom
        // names.
        SimpleContainer chest = openChest(3, new ItemStack(Items.STICK), new ItemStack(Items.DIRT),
                new ItemStack(Items.BREAD), named);
        AbstractWidget search = widget("Search");
        // The search box sits 24 below the last button of the column.
        assertEquals(widget("Clean Grid").getY() + 24, search.getY());
        minecraft.pressMouse(search.getX() + 1, search.getY() + 1, 0);
        // typeText presses each letter's uppercase key code, and R's code is the sort key, so the
        // chest must stay unsorted while the box has focus.
        minecraft.typeText("dirt");
        runQueue();
        // The chest order is unchanged, so typing the R did not trigger a sort.
        assertEquals(List.of("1 stick", "1 dirt", "1 bread"), contents(chest, 0, 3));
        // Only slots 1 and 3 match "dirt", so 27 - 2 = 25 chest slots are dimmed.
        assertEquals(25, fillsOf(0xB0000000));
    }

    @Test
    void duplicatesOfTheRegionAreOutlined() {
        ItemStack named = new ItemStack(Items.DIRT);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Named"));
        openChest(3, new ItemStack(Items.DIRT, 5), new ItemStack(Items.STICK), new ItemStack(Items.DIRT, 3), named);
        // The dirt stacks of 5 and 3 are duplicates and get four fills each; the named dirt
        // differs in components, and the single stick has no duplicate.
        assertEquals(2 * 4, fillsOf(0xB8FFD54A));
    }

    @Test
    void clickQueueSendsActionsPerTickAndBlocksClicksWhileBusy() {
        // One swap takes three clicks, and at one action per tick it needs three ticks.
        startSlowSort();
        minecraft.tick();
        // After the first tick only the first click was sent, so the dirt is on the cursor.
        assertEquals("1 dirt", player.inventoryMenu.getCarried().toString());
        // A player click during the job is refused, not mixed in with the queued clicks.
        clickSlot(11);
        assertEquals("Smart Inventory is still working...", lastMessage());
        minecraft.tick();
        minecraft.tick();
        // Ticks two and three put the dirt into slot 9 and the stick into slot 10, and slot 11
        // stays empty.
        assertEquals(List.of("1 dirt", "1 stick", "-"), contents(inventory, 9, 12));
        assertEquals("Inventory sort complete.", lastMessage());
    }

    @Test
    void configScreenSetsAppliesAndCancels() {
        Screen parent = new InventoryScreen(player);
        openConfig(parent);
        // Fourteen toggles are drawn ON, one per value in the features section.
        assertEquals(14, minecraft.render(0, 0).texts.stream().filter(text -> text.text().equals("ON")).count());
        // Clicking the label flips that setting in the screen only; nothing is written until
        // Apply.
        clickText("Container sorting");
        // "+" raises actions per tick from the default 3 to 4.
        clickText("+");
        // Apply writes both changes and keeps the screen open.
        clickText("Apply");
        assertFalse(SmartInventoryConfig.CONTAINER_SORTING.get());
        assertEquals(4, SmartInventoryConfig.ACTIONS_PER_TICK.get());
        assertTrue(minecraft.render(0, 0).texts.stream().anyMatch(text -> text.text().equals("Settings saved")));

        // Cancel throws away this unapplied toggle, so the totem option stays on.
        clickText("Totem Shift-click");
        clickText("Cancel");
        assertSame(parent, minecraft.screen);
        assertTrue(SmartInventoryConfig.TOTEM_OFFHAND.get());

        for (int key : new int[] {GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_KEY_ENTER}) {
            openConfig(parent);
            // Eight steps down from 4 would reach -4, but the value stops at the minimum of 1.
            for (int press = 0; press < 8; press++) {
                clickText("-");
            }
            minecraft.pressKey(key);
            assertSame(parent, minecraft.screen);
            // Escape leaves without saving, so 4 remains; Enter saves, so the floor of 1 is
            // stored.
            assertEquals(key == GLFW.GLFW_KEY_ESCAPE ? 4 : 1, SmartInventoryConfig.ACTIONS_PER_TICK.get());
        }

        openConfig(parent);
        // Save & Done both writes and returns to the parent.
        clickText("Side action buttons");
        clickText("Save & Done");
        assertSame(parent, minecraft.screen);
        assertFalse(SmartInventoryConfig.SIDE_BUTTONS.get());
    }

    /** Opens the config screen as the mod list's Config button does. */
    private void openConfig(Screen parent) {
        // The factory gets the parent so that closing the config screen goes back to it.
        minecraft.setScreen(ConfigScreenHandler.getScreenFactoryFor(SmartInventoryMod.MOD_ID).orElseThrow()
                .apply(minecraft, parent));
    }

    /** Starts an inventory sort of one swap, three clicks, at one click a tick. */
    private void startSlowSort() {
        // One action per tick makes the queue stay busy across several ticks.
        SmartInventoryConfig.ACTIONS_PER_TICK.set(1);
        inventory.setItem(9, new ItemStack(Items.STICK));
        inventory.setItem(10, new ItemStack(Items.DIRT));
        minecraft.setScreen(new InventoryScreen(player));
        press("Sort Inv");
    }

    private void clickText(String text) {
        // Each frame is drawn with the mouse at the corner, and the first text that matches
        // exactly is clicked at its drawn position.
        GuiGraphics.Text drawn = minecraft.render(0, 0).texts.stream()
                .filter(candidate -> candidate.text().equals(text))
                .findFirst()
                .orElseThrow(() -> new AssertionError("not drawn: " + text));
        minecraft.pressMouse(drawn.x(), drawn.y(), 0);
    }

    @Test
    void logOutClearsTheQueue() {
        startSlowSort();
        minecraft.tick();
        // logIn disconnects first, which posts the logout event that has to clear the pending
        // clicks.
        logIn();
        minecraft.tick();
        // No leftover click reaches the new player's menu, and no completion message is sent.
        assertTrue(player.messages.isEmpty());
        // A new job is accepted, so the queue is no longer busy after logout.
        startSlowSort();
        runQueue();
        assertEquals("Inventory sort complete.", lastMessage());
    }
}
