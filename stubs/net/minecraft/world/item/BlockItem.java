package net.minecraft.world.item;

/** Stand-in for Minecraft 1.21.1's BlockItem (not the game's code). */
public class BlockItem extends Item {
    public BlockItem(String path) {
        super(path, 64);
    }

    @Override
    public String getDescriptionId() {
        return "block.minecraft." + path;
    }
}
