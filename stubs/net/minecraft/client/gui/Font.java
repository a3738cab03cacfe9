package net.minecraft.client.gui;

/** Stand-in for Minecraft 1.21.1's Font (not the game's code): the stand-in draws no glyphs. */
public class Font {
}
