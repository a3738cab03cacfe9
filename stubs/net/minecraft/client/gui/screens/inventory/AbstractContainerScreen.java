package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/** Stand-in for Minecraft 1.21.1's AbstractContainerScreen (not the game's code): a menu's slots, centred. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    private int leftPos;
    private int topPos;
    private Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    public int getXSize() {
        return imageWidth;
    }

    public Slot getSlotUnderMouse() {
        return hoveredSlot;
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos - slot.x;
            double y = mouseY - topPos - slot.y;
            if (slot.isActive() && x >= -1 && y >= -1 && x < 17 && y < 17) {
                hoveredSlot = slot;
            }
        }
    }

    /** Widgets first; else a left or right click on a slot, shift-moving it while shift is held. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        // The game's screen also handles slot dragging, double-click collecting, middle-click
        // cloning, and clicks outside the window that drop the carried stack.
        if (hoveredSlot == null) {
            return false;
        }
        slotClicked(hoveredSlot, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    /** Esc or a focused widget first; else the drop, offhand and hotbar keys act on the hovered slot. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (hoveredSlot == null) {
            return false;
        }
        Options options = minecraft.options;
        // Button 0 always throws one item here, while the game's screen throws the whole stack
        // when Ctrl is held and also closes on the inventory key.
        if (options.keyDrop.matches(keyCode, scanCode)) {
            slotClicked(hoveredSlot, 0, ClickType.THROW);
            return true;
        }
        if (options.keySwapOffhand.matches(keyCode, scanCode)) {
            slotClicked(hoveredSlot, Inventory.SLOT_OFFHAND, ClickType.SWAP);
            return true;
        }
        for (int index = 0; index < 9; index++) {
            if (options.keyHotbarSlots[index].matches(keyCode, scanCode)) {
                slotClicked(hoveredSlot, index, ClickType.SWAP);
                return true;
            }
        }
        return false;
    }

    private void slotClicked(Slot slot, int button, ClickType type) {
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot.index, button, type, minecraft.player);
    }
}
