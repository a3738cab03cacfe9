package net.minecraft.client.main;

import com.dordebex.smartinventory.client.InventoryClickQueue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoader;

/**
 * Stand-in for the Minecraft client's start (not the game): loads the mod, logs a player in, opens a chest,
 * presses the mod's two Sort buttons and prints both inventories before and after.
 */
public final class Main {
    private Main() {
    }

    /**
     * The args are ignored here, whereas the game's Main reads its launch options from them.
     */
    public static void main(String[] args) {
        ModLoader.loadMods();
        System.out.println("Loaded mod: smartinventory " + ModLoader.getContext("smartinventory").isPresent());

        Minecraft minecraft = Minecraft.getInstance();
        Inventory inventory = minecraft.login().getInventory();
        inventory.setItem(9, new ItemStack(Items.STICK, 20));
        inventory.setItem(11, new ItemStack(Items.BREAD, 5));
        inventory.setItem(12, new ItemStack(Items.COBBLESTONE, 40));
        inventory.setItem(14, new ItemStack(Items.DIAMOND_SWORD));
        inventory.setItem(17, new ItemStack(Items.STICK, 30));
        inventory.setItem(20, new ItemStack(Items.COBBLESTONE, 40));
        SimpleContainer chest = new SimpleContainer(27);
        chest.setItem(1, new ItemStack(Items.POTION));
        chest.setItem(4, new ItemStack(Items.DIRT, 12));
        chest.setItem(7, new ItemStack(Items.IRON_INGOT, 8));
        chest.setItem(13, new ItemStack(Items.IRON_CHESTPLATE));
        chest.setItem(20, new ItemStack(Items.DIRT, 60));

        ContainerScreen screen = new ContainerScreen(new ChestMenu(1, inventory, chest, 3), inventory,
                Component.literal("Chest"));
        minecraft.setScreen(screen);
        List<String> labels = new ArrayList<>();
        for (AbstractWidget widget : screen.children()) {
            labels.add(widget.getMessage().getString() + (widget.active ? "" : " (inactive)"));
        }
        System.out.println("Buttons beside the chest: " + String.join(", ", labels));
        print("before", chest, inventory);

        for (String label : List.of("Sort Inv", "Sort Chest")) {
            AbstractWidget button = screen.children().stream()
                    .filter(widget -> widget instanceof Button && widget.getMessage().getString().equals(label))
                    .findFirst()
                    .orElseThrow();
            System.out.println("Pressing " + label);
            minecraft.pressMouse(button.getX() + 2, button.getY() + 2, 0);
            for (int tick = 0; tick < 200 && InventoryClickQueue.isBusy(); tick++) {
                minecraft.tick();
            }
        }
        print("after", chest, inventory);
    }

    private static void print(String when, Container chest, Container inventory) {
        System.out.println("Chest " + when + ":");
        printRows(chest, 0, 3);
        System.out.println("Player main inventory " + when + ":");
        printRows(inventory, 1, 4);
    }

    private static void printRows(Container container, int firstRow, int endRow) {
        for (int row = firstRow; row < endRow; row++) {
            List<String> stacks = new ArrayList<>();
            for (int column = 0; column < 9; column++) {
                stacks.add(container.getItem(row * 9 + column).toString());
            }
            System.out.println("  " + String.join(" | ", stacks));
        }
    }
}
