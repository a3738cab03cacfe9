package net.minecraft.network.chat;

import net.minecraft.locale.Language;

/** Stand-in for Minecraft 1.21.1's Component (not the game's code): literal text or a translation key. */
public record Component(String contents, boolean translated) {
    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translated ? Language.getInstance().getOrDefault(contents) : contents;
    }

    @Override
    public String toString() {
        return getString();
    }
}
