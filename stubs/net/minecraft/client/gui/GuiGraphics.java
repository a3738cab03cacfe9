package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 1.21.1's GuiGraphics (not the game's code): records what is drawn, in order. */
public class GuiGraphics {
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public record Fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** A string drawn at x (its middle when centred) and y. */
    public record Text(String text, int x, int y, int color) {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        // Keeps the corners as given and renders nothing, unlike the game's fill.
        fills.add(new Fill(minX, minY, maxX, maxY, color));
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, x, y, color));
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }
}
