/*
 * Shared setup for the mod tests: the mod is loaded once, and before each test the previous player
 * is logged out, every config value is set back to its default, every favourite slot is unlocked
 * and the window size and shift key are reset. Helpers then open chests, find and press widgets by
 * label, hover or click menu slots, run the click queue until it finishes and read back slot
 * contents, chat messages and drawn fills.
 */
package com.dordebex.smartinventory;

import com.dordebex.smartinventory.client.FavoriteSlots;
import com.dordebex.smartinventory.client.InventoryClickQueue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** The mod as the stand-in host loads it, with a freshly logged-in player before each test. */
abstract class ModTest {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected Player player;
    protected Inventory inventory;

    @BeforeAll
    static void loadMod() {
        // Loading runs once per test class, so registrations such as configs and keys are not
        // repeated.
        ModLoader.loadMods();
    }

    @BeforeEach
    void logIn() {
        // Disconnecting posts the logout event, which clears state from the previous test before a
        // new player exists.
        if (minecraft.player != null) {
            minecraft.disconnect();
        }
        // Tests change config values directly, so each starts again from the defaults.
        SmartInventoryConfig.SPEC.getValues().forEach(ModTest::reset);
        // toggle flips a slot's state, so only locked slots are toggled; toggling every slot would
        // lock the unlocked ones.
        for (int slot = 0; slot <= 35; slot++) {
            if (FavoriteSlots.isLocked(slot)) {
                FavoriteSlots.toggle(slot);
            }
        }
        // RulesTest shrinks the window, and the side-button layout depends on this size.
        minecraft.guiWidth = 480;
        minecraft.guiHeight = 270;
        minecraft.shiftDown = false;
        player = minecraft.login();
        inventory = player.getInventory();
    }

    /**
     * The generic method captures the wildcard type of each value so that its own default can be
     * passed to set.
     */
    private static <T> void reset(ForgeConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    protected SimpleContainer openChest(int rows, ItemStack... stacks) {
        // Chest slots beyond the given stacks stay empty; passing more than rows * 9 stacks would
        // throw.
        SimpleContainer chest = new SimpleContainer(rows * 9);
        for (int index = 0; index < stacks.length; index++) {
            chest.setItem(index, stacks[index]);
        }
        // setScreen makes this menu the player's open menu, so slots 0 to rows * 9 - 1 are the
        // chest and the rest are the player's.
        minecraft.setScreen(new ContainerScreen(new ChestMenu(1, inventory, chest, rows), inventory,
                Component.literal("Chest")));
        return chest;
    }

    protected AbstractContainerScreen<?> screen() {
        // Throws ClassCastException when the open screen is not a container screen.
        return (AbstractContainerScreen<?>) minecraft.screen;
    }

    protected AbstractWidget widget(String label) {
        // Returns the first match, so with two widgets of the same label only the first can be
        // reached.
        return minecraft.screen.children().stream()
                .filter(widget -> widget.getMessage().getString().equals(label))
                .findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + label));
    }

    protected void press(String label) {
        AbstractWidget widget = widget(label);
        // One pixel in from the corner lands inside the widget's bounds.
        minecraft.pressMouse(widget.getX() + 1, widget.getY() + 1, 0);
    }

    /** Moves the mouse over a menu slot for one frame. */
    protected void hover(int slotIndex) {
        Slot slot = screen().getMenu().getSlot(slotIndex);
        // Slot positions are relative to the screen's left and top, and +8 is the middle of a
        // 16-pixel slot.
        minecraft.render(screen().getGuiLeft() + slot.x + 8, screen().getGuiTop() + slot.y + 8);
    }

    protected void clickSlot(int slotIndex) {
        Slot slot = screen().getMenu().getSlot(slotIndex);
        minecraft.pressMouse(screen().getGuiLeft() + slot.x + 8, screen().getGuiTop() + slot.y + 8, 0);
    }

    protected void runQueue() {
        // The 200-tick bound makes a job that never finishes fail the test's checks instead of
        // hanging.
        for (int tick = 0; tick < 200 && InventoryClickQueue.isBusy(); tick++) {
            minecraft.tick();
        }
    }

    protected String lastMessage() {
        // An empty string stands for no message, so checks stay simple when nothing was sent.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1);
    }

    /** The stacks of slots from (inclusive) to to (exclusive), as "count id" or "-". */
    protected static List<String> contents(Container container, int from, int to) {
        List<String> stacks = new ArrayList<>();
        for (int slot = from; slot < to; slot++) {
            stacks.add(container.getItem(slot).toString());
        }
        return stacks;
    }

    /** The number of fills drawn in one colour when the mouse rests at the screen's corner. */
    protected long fillsOf(int color) {
        // At (0, 0) the mouse is over no slot, so only fills that do not depend on hovering are
        // counted.
        return minecraft.render(0, 0).fills.stream().filter(fill -> fill.color() == color).count();
    }
}
