/*
 * Runs a batch of inventory clicks spread over successive tick calls instead of sending them all
 * at once. start checks that the player can act, that no batch is queued and that the cursor is
 * empty, then records the menu and appends the clicks. Each tick call then sends up to the
 * configured number of clicks from the front of the queue, in order, through the game mode. The
 * queue, recorded menu and action name are static state shared by every caller, so only one batch
 * runs at a time. If the player's open menu stops being the recorded one, the rest of the batch is
 * dropped.
 */
package com.dordebex.smartinventory.client;

import com.dordebex.smartinventory.SmartInventoryConfig;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public final class InventoryClickQueue
{
    public record Click(int slotId, int button, ClickType type) {}

    private static final Deque<Click> QUEUE = new ArrayDeque<>();

    /**
     * Compared by reference in tick, so reopening an identical-looking container still cancels the
     * batch.
     */
    private static AbstractContainerMenu expectedMenu;
    private static String actionName = "";

    public static boolean start(final AbstractContainerMenu menu, final Collection<Click> clicks, final String name)
    {
        final Minecraft minecraft = Minecraft.getInstance();

        if(minecraft.player == null || minecraft.gameMode == null)
            return false;

        if(isBusy())
        {
            message("Smart Inventory is still working...");
            return false;
        }

        if(!menu.getCarried().isEmpty())
        {
            message("Place the item on your cursor first.");
            return false;
        }

        if(clicks.isEmpty())
        {
            message("Nothing to move.");
            return false;
        }

        expectedMenu = menu;
        actionName = name;
        QUEUE.addAll(clicks);
        return true;
    }

    public static void tick()
    {
        if(QUEUE.isEmpty())
            return;

        final Minecraft minecraft = Minecraft.getInstance();

        if(minecraft.player == null || minecraft.gameMode == null || minecraft.player.containerMenu != expectedMenu)
        {
            cancel("Inventory changed; action cancelled.");
            return;
        }

        // With three clicks queued and a limit of 4, this sends all three and empties the queue in
        // one call.
        final int count = Math.min(SmartInventoryConfig.ACTIONS_PER_TICK.get(), QUEUE.size());

        for(int index = 0; index < count; index++)
        {
            final Click click = QUEUE.removeFirst();

            minecraft.gameMode.handleInventoryMouseClick(
                expectedMenu.containerId,
                click.slotId(),
                click.button(),
                click.type(),
                minecraft.player
            );
        }

        // The name is copied before the reset so the completion message still has it.
        if(QUEUE.isEmpty())
        {
            final String completed = actionName;
            expectedMenu = null;
            actionName = "";
            message(completed + " complete.");
        }
    }

    public static boolean isBusy()
    {
        return !QUEUE.isEmpty();
    }

    public static void clear()
    {
        QUEUE.clear();
        expectedMenu = null;
        actionName = "";
    }

    private static void cancel(final String text)
    {
        clear();
        message(text);
    }

    public static void message(final String text)
    {
        final Minecraft minecraft = Minecraft.getInstance();

        if(minecraft.player != null)
            minecraft.player.displayClientMessage(Component.literal(text), true);
    }

    private InventoryClickQueue() {}
}
