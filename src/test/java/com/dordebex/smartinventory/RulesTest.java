/*
 * Checks of the rules underneath the jobs: the sort order and merge toggle, locked slots being
 * skipped and saved, the click queue refusing work, how storage is found in an unknown menu, when
 * the trash disarms and where the search box goes. Setup and reads go through the helpers of
 * ModTest, and item-moving jobs are finished with runQueue before checking.
 */
package com.dordebex.smartinventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends ModTest {
    @Test
    void sortOrdersByCategoryThenIdThenComponents() {
        // Thirteen stacks go into slots 9 to 21, including two named sticks and one plain stick.
        List<ItemStack> stacks = new ArrayList<>(List.of(named("B"), new ItemStack(Items.STICK),
                new ItemStack(Items.POTION), new ItemStack(Items.BREAD), new ItemStack(Items.ENDER_PEARL),
                new ItemStack(Items.DIRT), new ItemStack(Items.IRON_CHESTPLATE), new ItemStack(Items.APPLE),
                new ItemStack(Items.IRON_PICKAXE), new ItemStack(Items.COBBLESTONE), named("A"),
                new ItemStack(Items.DIAMOND_SWORD), new ItemStack(Items.BOW)));
        for (int index = 0; index < stacks.size(); index++) {
            inventory.setItem(9 + index, stacks.get(index));
        }
        minecraft.setScreen(new InventoryScreen(player));
        press("Sort Inv");
        runQueue();
        // Weapons come first, then tools, armour, blocks, food, potions, throwables and plain
        // materials.
        assertEquals(List.of("1 bow", "1 diamond_sword", "1 iron_pickaxe", "1 iron_chestplate", "1 cobblestone",
                "1 dirt", "1 apple", "1 bread", "1 potion", "1 ender_pearl", "1 stick", "1 stick", "1 stick"),
                contents(inventory, 9, 22));
        // Stacks of the same item keep an order by their components: "A", then "B", then the
        // unnamed stick, which shows its translation key.
        assertEquals(List.of("A", "B", "item.minecraft.stick"), List.of(inventory.getItem(19).getHoverName().getString(),
                inventory.getItem(20).getHoverName().getString(), inventory.getItem(21).getHoverName().getString()));
    }

    @Test
    void sortMergesPartialStacksOnlyWithAutoStackOn() {
        // The same three slots are set again on each pass, so the second pass starts from the same
        // stacks.
        for (boolean merge : new boolean[] {false, true}) {
            SmartInventoryConfig.AUTO_STACK.set(merge);
            inventory.setItem(9, new ItemStack(Items.STICK, 10));
            inventory.setItem(10, new ItemStack(Items.DIRT));
            inventory.setItem(11, new ItemStack(Items.STICK, 10));
            minecraft.setScreen(new InventoryScreen(player));
            press("Sort Inv");
            runQueue();
            // With AUTO_STACK off, the two sticks stay as separate stacks of 10; with it on they
            // merge into 20 and the last slot empties.
            assertEquals(merge ? List.of("1 dirt", "20 stick", "-") : List.of("1 dirt", "10 stick", "10 stick"),
                    contents(inventory, 9, 12));
        }
    }

    @Test
    void lockedSlotsAreSkippedByAutomaticActionsAndSavedOnEachToggle() throws Exception {
        // Hotbar slot 0 and slot 9 will be locked; slots 10 and 12 are free for the jobs to use.
        inventory.setItem(0, new ItemStack(Items.COBBLESTONE, 10));
        inventory.setItem(9, new ItemStack(Items.STICK, 5));
        inventory.setItem(10, new ItemStack(Items.COBBLESTONE, 40));
        inventory.setItem(12, new ItemStack(Items.STICK, 7));
        openChest(3, new ItemStack(Items.STICK));
        // In a three-row chest menu, slot 54 is hotbar slot 0 and slot 27 is inventory slot 9.
        hover(54);
        minecraft.pressKey(GLFW.GLFW_KEY_L);
        hover(27);
        minecraft.pressKey(GLFW.GLFW_KEY_L);
        // Each lock rewrites the file right away, listing inventory indexes, not menu indexes.
        assertEquals(List.of("0", "9"), Files.readAllLines(FMLPaths.CONFIGDIR.get().resolve("smartinventory-favorites.txt")));

        for (String action : List.of("Sort Inv", "Restock", "Deposit")) {
            press(action);
            runQueue();
        }
        // The locked hotbar stack is not topped up from slot 10, and the locked sticks are neither
        // sorted nor deposited.
        assertEquals(List.of("10 cobblestone", "5 stick"),
                List.of(inventory.getItem(0).toString(), inventory.getItem(9).toString()));
        // The unlocked sticks in slot 12 do leave their slot, unlike the locked ones in slot 9.
        assertTrue(inventory.getItem(12).isEmpty());
        hover(54);
        minecraft.pressKey(GLFW.GLFW_KEY_L);
        // Unlocking also rewrites the file, so only slot 9 is left.
        assertEquals(List.of("9"), Files.readAllLines(FMLPaths.CONFIGDIR.get().resolve("smartinventory-favorites.txt")));
    }

    @Test
    void queueRefusesWithNothingToMoveAnItemOnTheCursorOrAChangedMenu() {
        minecraft.setScreen(new InventoryScreen(player));
        // With an empty inventory, Stack has no clicks to queue.
        press("Stack");
        assertEquals("Nothing to move.", lastMessage());

        inventory.setItem(9, new ItemStack(Items.STICK));
        inventory.setItem(10, new ItemStack(Items.DIRT));
        // This click picks the stick up onto the cursor, and queued clicks would act on that held
        // stack.
        clickSlot(9);
        press("Sort Inv");
        assertEquals("Place the item on your cursor first.", lastMessage());
        // Clicking the slot again puts the stick back before the next checks.
        clickSlot(9);

        // A slow queue keeps the sort busy, so the Stack press arrives while it runs.
        SmartInventoryConfig.ACTIONS_PER_TICK.set(1);
        press("Sort Inv");
        press("Stack");
        assertEquals("Smart Inventory is still working...", lastMessage());
        minecraft.tick();
        // Opening a chest swaps the player's open menu, so the queued clicks no longer fit.
        openChest(3);
        minecraft.tick();
        // The job checks the menu on its next tick and stops instead of clicking into the chest.
        assertEquals("Inventory changed; action cancelled.", lastMessage());
    }

    @Test
    void storageOfAnotherMenuIsItsLargestContainerWhenMostlyGeneral() {
        // Child 1 is Sort Chest; with 3 of 12 slots bread-only it is active, with 4 of 12 it is
        // not, and an 8-slot container with none restricted is not enough either.
        assertTrue(openCustomMenu(12, 3).children().get(1).active);
        assertFalse(openCustomMenu(12, 4).children().get(1).active);
        assertFalse(openCustomMenu(8, 0).children().get(1).active);

        // The three bread-only slots are left out, so sorting starts at slot 3.
        AbstractContainerScreen<?> screen = openCustomMenu(12, 3);
        screen.getMenu().getSlot(3).set(new ItemStack(Items.STICK));
        screen.getMenu().getSlot(11).set(new ItemStack(Items.DIRT));
        press("Sort Chest");
        runQueue();
        // Dirt sorts before stick, so the two stacks trade places in slots 3 and 4.
        assertEquals(List.of("1 dirt", "1 stick"), List.of(screen.getMenu().getSlot(3).getItem().toString(),
                screen.getMenu().getSlot(4).getItem().toString()));
    }

    /** A modded menu: size slots of one container, the first restricted of them taking bread alone. */
    private AbstractContainerScreen<?> openCustomMenu(int size, int restricted) {
        SimpleContainer container = new SimpleContainer(size);
        AbstractContainerMenu menu = new AbstractContainerMenu(2) {
            {
                for (int index = 0; index < size; index++) {
                    // One row of slots 18 pixels apart; the anonymous Slot accepts only bread.
                    addSlot(index < restricted
                            ? new Slot(container, index, 8 + index * 18, 18) {
                                @Override
                                public boolean mayPlace(ItemStack stack) {
                                    return stack.is(Items.BREAD);
                                }
                            }
                            : new Slot(container, index, 8 + index * 18, 18));
                }
                addPlayerSlots(inventory, 84);
            }
        };
        // The empty body makes an anonymous subclass of the screen class.
        minecraft.setScreen(new AbstractContainerScreen<>(menu, Component.literal("Modded")) {
        });
        return screen();
    }

    @Test
    void trashDisarmsAfterSixtyTicks() {
        inventory.setItem(9, new ItemStack(Items.STICK, 20));
        openChest(3);
        AbstractWidget trash = widget("Trash");
        hover(27);
        press("Trash");
        // The button stays armed for 59 ticks.
        for (int tick = 0; tick < 59; tick++) {
            minecraft.tick();
        }
        assertEquals("Confirm", trash.getMessage().getString());
        // The 60th tick, three seconds at 20 ticks per second, disarms it.
        minecraft.tick();
        assertEquals("Trash", trash.getMessage().getString());
        // This press comes after disarming, so no stack is dropped.
        press("Trash");
        runQueue();
        // The sticks are still there, and the last message is the arming prompt, not a drop.
        assertEquals("20 stick", inventory.getItem(9).toString());
        assertEquals("Click Confirm within 3 seconds to drop that stack.", lastMessage());
    }

    @Test
    void searchBoxNeedsTwentySevenSlotsAndMovesAboveWithoutRoomBelow() {
        openChest(2);
        // A two-row chest has 18 slots, fewer than the 27 the search box needs.
        assertTrue(screen().children().stream().noneMatch(widget -> widget.getMessage().getString().equals("Search")));

        // A smaller window leaves no room below the buttons.
        minecraft.guiWidth = 330;
        minecraft.guiHeight = 240;
        openChest(3);
        // The box moves to 20 above the top of the container.
        assertEquals(screen().getGuiTop() - 20, widget("Search").getY());
    }

    /**
     * Returns a stick whose custom name changes its components but not its item id.
     */
    private static ItemStack named(String name) {
        ItemStack stack = new ItemStack(Items.STICK);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }
}
