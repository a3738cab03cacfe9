package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 1.21.1's DataComponents (not the game's code): food holds its nutrition. */
public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name");
    public static final DataComponentType<Integer> FOOD = new DataComponentType<>("minecraft:food");

    private DataComponents() {
    }
}
