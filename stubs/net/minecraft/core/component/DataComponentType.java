package net.minecraft.core.component;

/** Stand-in for Minecraft 1.21.1's DataComponentType (not the game's code). */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
