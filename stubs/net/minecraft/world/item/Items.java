package net.minecraft.world.item;

/** Stand-in for Minecraft 1.21.1's Items (not the game's code): a few items of each sort category. */
public final class Items {
    public static final Item DIAMOND_SWORD = new SwordItem("diamond_sword");
    public static final Item BOW = new ProjectileWeaponItem("bow");
    /**
     * This is a plain Item here, while the game's iron pickaxe is a PickaxeItem.
     */
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe", 1);
    public static final Item IRON_CHESTPLATE = new ArmorItem("iron_chestplate");
    public static final Item COBBLESTONE = new BlockItem("cobblestone");
    public static final Item DIRT = new BlockItem("dirt");
    public static final Item BREAD = new Item("bread", 64).food(5);
    public static final Item APPLE = new Item("apple", 64).food(4);
    public static final Item POTION = new Item("potion", 1);
    public static final Item STICK = new Item("stick", 64);
    public static final Item IRON_INGOT = new Item("iron_ingot", 64);
    public static final Item ENDER_PEARL = new Item("ender_pearl", 16);
    public static final Item TOTEM_OF_UNDYING = new Item("totem_of_undying", 1);

    private Items() {
    }
}
