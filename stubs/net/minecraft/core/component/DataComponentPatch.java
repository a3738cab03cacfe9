package net.minecraft.core.component;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Minecraft 1.21.1's DataComponentPatch (not the game's code): components by type name. */
public final class DataComponentPatch {
    private final Map<String, Object> values = new TreeMap<>();

    /**
     * The game's patch is immutable and is built through a builder, while this one changes in
     * place.
     */
    public <T> void set(DataComponentType<T> type, T value) {
        values.put(type.toString(), value);
    }

    public boolean has(DataComponentType<?> type) {
        return values.containsKey(type.toString());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) values.get(type.toString());
    }

    public DataComponentPatch copy() {
        DataComponentPatch copy = new DataComponentPatch();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataComponentPatch patch && values.equals(patch.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
