/*
 * Builds one Forge client config spec in a static initializer, with a "features" section of
 * boolean toggles and a "performance" section holding a single ranged integer. Every value handle
 * is defined on the shared builder before SPEC is built, so SPEC covers them all. Other code reads
 * the current settings through the handles' get() calls.
 */
package com.dordebex.smartinventory;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-side feature toggles. */
public final class SmartInventoryConfig {
    /**
     * Registered by the mod constructor as the client config. It is assigned last in the static
     * block, after every value has been defined on the builder.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue TOTEM_OFFHAND;
    public static final ForgeConfigSpec.BooleanValue INVENTORY_SORTING;
    public static final ForgeConfigSpec.BooleanValue CONTAINER_SORTING;
    public static final ForgeConfigSpec.BooleanValue AUTO_STACK;
    public static final ForgeConfigSpec.BooleanValue DEPOSIT_MATCHING;
    public static final ForgeConfigSpec.BooleanValue RESTOCK;
    public static final ForgeConfigSpec.BooleanValue MOVE_SAME;
    public static final ForgeConfigSpec.BooleanValue FAVORITE_SLOTS;
    public static final ForgeConfigSpec.BooleanValue SEARCH;
    public static final ForgeConfigSpec.BooleanValue DUPLICATE_HIGHLIGHT;
    public static final ForgeConfigSpec.BooleanValue EMPTY_FINDER;
    public static final ForgeConfigSpec.BooleanValue QUICK_TRASH;
    public static final ForgeConfigSpec.BooleanValue CRAFTING_CLEANUP;
    public static final ForgeConfigSpec.BooleanValue SIDE_BUTTONS;

    /**
     * Click packets the queue may send each client tick, default 3, limited by the spec to the
     * range 1 to 8.
     */
    public static final ForgeConfigSpec.IntValue ACTIONS_PER_TICK;

    static {
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Keys defined between push and pop are nested under this section name, so totemOffhand is
        // stored as features.totemOffhand.
        builder.push("features");
        TOTEM_OFFHAND = toggle(builder, "totemOffhand", true,
                "Shift + left click a Totem to swap it with the offhand slot.");
        INVENTORY_SORTING = toggle(builder, "inventorySorting", true,
                "Enable sorting of the player's main inventory.");
        CONTAINER_SORTING = toggle(builder, "containerSorting", true,
                "Enable sorting of storage containers.");
        AUTO_STACK = toggle(builder, "autoStackAndMerge", true,
                "Enable merging partially filled identical stacks.");
        DEPOSIT_MATCHING = toggle(builder, "depositMatching", true,
                "Enable depositing player stacks whose item already exists in the open container.");
        RESTOCK = toggle(builder, "hotbarRestock", true,
                "Enable refilling partial hotbar stacks from the main inventory.");
        MOVE_SAME = toggle(builder, "quickMoveSame", true,
                "Enable quick-moving every stack matching the hovered item.");
        FAVORITE_SLOTS = toggle(builder, "favoriteSlots", true,
                "Enable favorite player slots that automation and normal clicks cannot move.");
        SEARCH = toggle(builder, "containerSearch", true,
                "Show a search field for containers with at least 27 storage slots.");
        DUPLICATE_HIGHLIGHT = toggle(builder, "duplicateHighlight", true,
                "Outline duplicate item stacks in the current inventory section.");
        EMPTY_FINDER = toggle(builder, "emptySlotFinder", true,
                "Enable the Empty button that highlights free player inventory slots.");
        QUICK_TRASH = toggle(builder, "quickTrash", true,
                "Enable two-click confirmed dropping of a hovered full stack.");
        CRAFTING_CLEANUP = toggle(builder, "craftingCleanup", true,
                "Enable moving crafting-grid ingredients back into the inventory.");
        SIDE_BUTTONS = toggle(builder, "sideButtons", true,
                "Show vanilla-style action buttons beside inventory screens.");
        builder.pop();

        // A separate section keeps the throttle apart from the on/off feature switches in the
        // generated file.
        builder.push("performance");
        // defineInRange gives the default 3 with bounds 1 and 8, so a value typed outside that
        // range is not accepted as written.
        ACTIONS_PER_TICK = builder.comment(
                        "Vanilla inventory click packets sent per client tick. Lower this on strict servers.")
                .defineInRange("actionsPerTick", 3, 1, 8);
        builder.pop();

        // Built only after both sections are popped, so every handle above belongs to this spec.
        SPEC = builder.build();
    }

    /**
     * Attaches the comment first because a builder comment applies to the next entry defined. Each
     * feature switch is defined through here.
     */
    private static ForgeConfigSpec.BooleanValue toggle(
            ForgeConfigSpec.Builder builder,
            String key,
            boolean defaultValue,
            String comment
    ) {
        return builder.comment(comment).define(key, defaultValue);
    }

    /**
     * Holder for static handles only, so it is never instantiated.
     */
    private SmartInventoryConfig() {
    }
}
