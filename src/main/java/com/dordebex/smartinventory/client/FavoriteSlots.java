/*
 * Keeps the set of locked player inventory slots (indices 0 to 35) in memory and mirrors it to a
 * text file in the Forge config directory, one slot number per line. The file is read lazily on
 * the first call to isLocked or toggle, and each successful toggle rewrites the whole file. The
 * public methods are synchronized on the class, so loading and changes to the shared set happen
 * one at a time.
 */
package com.dordebex.smartinventory.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraftforge.fml.loading.FMLPaths;

public final class FavoriteSlots {
    /**
     * A TreeSet, so save writes the slot numbers in ascending order.
     */
    private static final Set<Integer> LOCKED = new TreeSet<>();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("smartinventory-favorites.txt");
    private static boolean loaded;

    private FavoriteSlots() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        // Set before reading, so a missing or unreadable file is not retried on every lookup; the
        // set then simply stays empty.
        loaded = true;
        if (!Files.isRegularFile(FILE)) {
            return;
        }

        try {
            for (String line : Files.readAllLines(FILE, StandardCharsets.UTF_8)) {
                try {
                    // Blank, non-numeric or out-of-range lines are skipped one by one, so a bad
                    // line does not discard the rest of the file.
                    int slot = Integer.parseInt(line.trim());
                    if (slot >= 0 && slot <= 35) {
                        LOCKED.add(slot);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (IOException exception) {
            System.err.println("[Smart Inventory] Could not read favorite slots: " + exception.getMessage());
        }
    }

    public static synchronized boolean isLocked(int inventorySlot) {
        load();
        return LOCKED.contains(inventorySlot);
    }

    public static synchronized boolean toggle(int inventorySlot) {
        load();
        // Out-of-range slots are rejected without touching the set or the file; false here looks
        // the same as "now unlocked".
        if (inventorySlot < 0 || inventorySlot > 35) {
            return false;
        }

        boolean locked;
        // remove reports whether the slot was present, which decides the direction: a locked slot
        // becomes unlocked, an unlocked one becomes locked.
        if (LOCKED.remove(inventorySlot)) {
            locked = false;
        } else {
            LOCKED.add(inventorySlot);
            locked = true;
        }
        save();
        return locked;
    }

    /**
     * Only called from toggle, which already holds the class lock. Write failures are reported and
     * the in-memory set keeps the change.
     */
    private static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            String body = LOCKED.stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(System.lineSeparator()));
            // With no locked slots the file is written empty; otherwise every number, including
            // the last, ends with a line separator.
            if (!body.isEmpty()) {
                body += System.lineSeparator();
            }
            Files.writeString(
                    FILE,
                    body,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException exception) {
            System.err.println("[Smart Inventory] Could not save favorite slots: " + exception.getMessage());
        }
    }
}
