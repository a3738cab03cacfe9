package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft 1.21.1's ResultContainer (not the game's code): a crafting result; the stand-in crafts nothing. */
public class ResultContainer extends SimpleContainer {
    public ResultContainer() {
        super(1);
    }
}
