/*
 * Shows a two-column panel of on/off switches for the mod's boolean config entries, a stepper for
 * actions per tick, and Apply, Save & Done and Cancel buttons, all drawn by hand rather than with
 * widgets. init copies the config into a local working array and counter. Clicks change only those
 * copies until apply writes them back into the config entries. Layout is worked out from the
 * window size on every render and again the same way in mouseClicked for hit testing, so the two
 * must change together. Cancel and Escape return to the parent screen without writing anything.
 */
package com.dordebex.smartinventory.client.gui;

import com.dordebex.smartinventory.SmartInventoryConfig;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

import org.lwjgl.glfw.GLFW;

public final class SmartInventoryConfigScreen extends Screen
{
    /**
     * The speed row, status line and bottom buttons are all placed relative to the panel top using
     * this fixed height.
     */
    private static final int PANEL_HEIGHT = 238;

    private static final int FIRST_ROW = 38;
    private static final int ROW_HEIGHT = 23;
    /**
     * With fourteen options this gives two columns of seven: indices 0–6 fill the left column and
     * 7–13 the right.
     */
    private static final int ROWS_PER_COLUMN = 7;

    /**
     * Order here sets each option's position on screen and its slot in the values array.
     */
    private static final List<Option> OPTIONS = List.of(
        new Option("Totem Shift-click", SmartInventoryConfig.TOTEM_OFFHAND),
        new Option("Inventory sorting", SmartInventoryConfig.INVENTORY_SORTING),
        new Option("Container sorting", SmartInventoryConfig.CONTAINER_SORTING),
        new Option("Stack and merge", SmartInventoryConfig.AUTO_STACK),
        new Option("Deposit matching", SmartInventoryConfig.DEPOSIT_MATCHING),
        new Option("Hotbar restock", SmartInventoryConfig.RESTOCK),
        new Option("Move all matching", SmartInventoryConfig.MOVE_SAME),
        new Option("Favorite slots", SmartInventoryConfig.FAVORITE_SLOTS),
        new Option("Container search", SmartInventoryConfig.SEARCH),
        new Option("Duplicate highlight", SmartInventoryConfig.DUPLICATE_HIGHLIGHT),
        new Option("Empty-slot finder", SmartInventoryConfig.EMPTY_FINDER),
        new Option("Confirmed quick trash", SmartInventoryConfig.QUICK_TRASH),
        new Option("Crafting cleanup", SmartInventoryConfig.CRAFTING_CLEANUP),
        new Option("Side action buttons", SmartInventoryConfig.SIDE_BUTTONS)
    );

    private final Screen parent;
    /**
     * Working copy of each option's state, matched to OPTIONS by index; nothing reaches the config
     * until apply.
     */
    private final boolean[] values = new boolean[OPTIONS.size()];

    private int actionsPerTick;
    private String status = "";

    public SmartInventoryConfigScreen(final Screen parent)
    {
        super(Component.literal("Smart Inventory Config"));

        this.parent = parent;
    }

    @Override
    protected void init()
    {
        // Re-reads the config whenever init runs, which replaces any unsaved edits in the working
        // copy.
        for(int index = 0; index < OPTIONS.size(); index++)
            values[index] = OPTIONS.get(index).value.get();

        actionsPerTick = SmartInventoryConfig.ACTIONS_PER_TICK.get();
    }

    @Override
    public void render(final GuiGraphics g, final int mouseX, final int mouseY, final float partialTick)
    {
        renderBackground(g, mouseX, mouseY, partialTick);

        final int left = panelLeft();
        final int top = panelTop();
        final int right = left + panelWidth();

        g.fill(left, top, right, top + PANEL_HEIGHT, 0xE80C1116);
        g.fill(left, top, right, top + 2, 0xFF5AB8FF);

        g.drawCenteredString(font, title, width / 2, top + 9, 0xFFF4F8FC);

        g.drawCenteredString(
            font,
            "Client-side features • Keybinds are in Controls",
            width / 2,
            top + 23,
            0xFF9EABB5
        );

        // Subtracts 8-pixel outer margins and a 10-pixel gap: at panel width 450 each column is
        // (450 − 26) / 2 = 212, and the right column starts at left + 230.
        final int columnWidth = (panelWidth() - 26) / 2;

        for(int index = 0; index < OPTIONS.size(); index++)
        {
            final int column = index / ROWS_PER_COLUMN;
            final int row = index % ROWS_PER_COLUMN;

            // Same formula as in mouseClicked; changing one without the other makes clicks land on
            // the wrong toggle.
            final int x = left + 8 + column * (columnWidth + 10);
            final int y = top + FIRST_ROW + row * ROW_HEIGHT;

            drawToggle(g, mouseX, mouseY, x, y, columnWidth, OPTIONS.get(index).label, values[index]);
        }

        // The last toggle row ends at top + 38 + 6·23 + 19 = top + 195, so the speed row starts
        // just below it.
        final int speedY = top + 199;

        g.fill(left + 8, speedY, right - 8, speedY + 17, 0xB91B252E);

        g.drawString(
            font,
            "Actions per tick (server-safe speed)",
            left + 14,
            speedY + 5,
            0xFFE4EBF0,
            false
        );

        final int minusX = right - 86;
        final int plusX = right - 30;

        drawSmallButton(g, mouseX, mouseY, minusX, speedY, 22, "-");
        g.drawCenteredString(font, Integer.toString(actionsPerTick), right - 48, speedY + 5, 0xFF79D2FF);
        drawSmallButton(g, mouseX, mouseY, plusX, speedY, 22, "+");

        final int buttonY = top + PANEL_HEIGHT - 19;
        // Three buttons with 8-pixel margins and gaps: at panel width 450 each is (450 − 32) / 3 =
        // 139 wide, starting at left + 8, 155 and 302.
        final int buttonWidth = (panelWidth() - 32) / 3;

        drawButton(g, mouseX, mouseY, left + 8, buttonY, buttonWidth, "Apply");
        drawButton(g, mouseX, mouseY, left + 16 + buttonWidth, buttonY, buttonWidth, "Save & Done");
        drawButton(g, mouseX, mouseY, left + 24 + buttonWidth * 2, buttonY, buttonWidth, "Cancel");

        if(!status.isEmpty())
            g.drawCenteredString(font, status, width / 2, top + 207, 0xFF77E6A4);
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button)
    {
        if(button != 0)
            return false;

        final int left = panelLeft();
        final int top = panelTop();
        final int right = left + panelWidth();
        final int columnWidth = (panelWidth() - 26) / 2;

        for(int index = 0; index < OPTIONS.size(); index++)
        {
            final int column = index / ROWS_PER_COLUMN;
            final int row = index % ROWS_PER_COLUMN;

            final int x = left + 8 + column * (columnWidth + 10);
            final int y = top + FIRST_ROW + row * ROW_HEIGHT;

            if(inside(mouseX, mouseY, x, y, columnWidth, 19))
            {
                // Flips only the working copy and clears the saved message, since the screen no
                // longer matches what was applied.
                values[index] = !values[index];
                status = "";
                return true;
            }
        }

        final int speedY = top + 199;

        if(inside(mouseX, mouseY, right - 86, speedY, 22, 17))
        {
            // Minus stops at 1 and plus at 8; the value read in init is not clamped here.
            actionsPerTick = Math.max(1, actionsPerTick - 1);
            return true;
        }

        if(inside(mouseX, mouseY, right - 30, speedY, 22, 17))
        {
            actionsPerTick = Math.min(8, actionsPerTick + 1);
            return true;
        }

        final int buttonY = top + PANEL_HEIGHT - 19;
        final int buttonWidth = (panelWidth() - 32) / 3;

        // These hit boxes reuse the render geometry: Apply writes without leaving, Save & Done
        // writes and returns to the parent, and Cancel returns without writing.
        if(inside(mouseX, mouseY, left + 8, buttonY, buttonWidth, 16))
        {
            apply(false);
            return true;
        }

        if(inside(mouseX, mouseY, left + 16 + buttonWidth, buttonY, buttonWidth, 16))
        {
            apply(true);
            return true;
        }

        if(inside(mouseX, mouseY, left + 24 + buttonWidth * 2, buttonY, buttonWidth, 16))
        {
            onClose();
            return true;
        }

        return false;
    }

    @Override
    public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers)
    {
        // Escape is handled here so it returns to the parent through onClose without applying
        // edits.
        if(keyCode == GLFW.GLFW_KEY_ESCAPE)
        {
            onClose();
            return true;
        }

        if(keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)
        {
            apply(true);
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose()
    {
        if(minecraft != null)
            minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen()
    {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    /**
     * Writes every working toggle and the speed back into their config entries in OPTIONS order,
     * then shows the status line; when close is set it also returns to the parent.
     */
    private void apply(final boolean close)
    {
        for(int index = 0; index < OPTIONS.size(); index++)
            OPTIONS.get(index).value.set(values[index]);

        SmartInventoryConfig.ACTIONS_PER_TICK.set(actionsPerTick);

        status = "Settings saved";

        if(close && minecraft != null)
            minecraft.setScreen(parent);
    }

    private void drawToggle(
        final GuiGraphics g,
        final int mouseX,
        final int mouseY,
        final int x,
        final int y,
        final int rowWidth,
        final String label,
        final boolean enabled
    )
    {
        final boolean hovered = inside(mouseX, mouseY, x, y, rowWidth, 19);

        g.fill(x, y, x + rowWidth, y + 19, hovered ? 0xD62A3945 : 0xB91B252E);
        g.drawString(font, label, x + 6, y + 6, 0xFFE4EBF0, false);

        // The switch fills the row's last 38 pixels less a 4-pixel inset, and its label is
        // centered at rowWidth − 21, the middle of that box.
        g.fill(
            x + rowWidth - 38,
            y + 2,
            x + rowWidth - 4,
            y + 17,
            enabled ? 0xD83B9F74 : 0xD85D656C
        );

        g.drawCenteredString(
            font,
            enabled ? "ON" : "OFF",
            x + rowWidth - 21,
            y + 6,
            0xFFFFFFFF
        );
    }

    private void drawButton(
        final GuiGraphics g,
        final int mouseX,
        final int mouseY,
        final int x,
        final int y,
        final int buttonWidth,
        final String text
    )
    {
        final boolean hovered = inside(mouseX, mouseY, x, y, buttonWidth, 16);

        g.fill(x, y, x + buttonWidth, y + 16, hovered ? 0xFF39799E : 0xFF285772);
        g.drawCenteredString(font, text, x + buttonWidth / 2, y + 4, 0xFFFFFFFF);
    }

    private void drawSmallButton(
        final GuiGraphics g,
        final int mouseX,
        final int mouseY,
        final int x,
        final int y,
        final int buttonWidth,
        final String text
    )
    {
        final boolean hovered = inside(mouseX, mouseY, x, y, buttonWidth, 17);

        g.fill(x, y, x + buttonWidth, y + 17, hovered ? 0xFF39799E : 0xFF285772);
        g.drawCenteredString(font, text, x + buttonWidth / 2, y + 5, 0xFFFFFFFF);
    }

    private int panelWidth()
    {
        // Follows the window width less 12 pixels but stays between 300 and 450: a 1000-wide
        // window gives 450 and a 400-wide one gives 388.
        return Math.min(450, Math.max(300, width - 12));
    }

    private int panelLeft()
    {
        return (width - panelWidth()) / 2;
    }

    private int panelTop()
    {
        // Centers vertically but never above y = 1, so on short windows the panel runs off the
        // bottom instead of the top.
        return Math.max(1, (height - PANEL_HEIGHT) / 2);
    }

    private static boolean inside(
        final double mouseX,
        final double mouseY,
        final int x,
        final int y,
        final int areaWidth,
        final int areaHeight
    )
    {
        // Left and top edges are inclusive and right and bottom are exclusive: with x = 10 and
        // width 22, mouse x from 10 up to but not including 32 counts.
        return mouseX >= x && mouseX < x + areaWidth
            && mouseY >= y && mouseY < y + areaHeight;
    }

    private record Option(String label, ForgeConfigSpec.BooleanValue value)
    {
    }
}
