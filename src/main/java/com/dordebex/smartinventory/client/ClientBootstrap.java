/*
 * A single static call registers a config-screen factory with the mod loading context; nothing
 * else is set up here.
 */
package com.dordebex.smartinventory.client;

import com.dordebex.smartinventory.client.gui.SmartInventoryConfigScreen;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Client-only start-up: offers the config screen through the mod list's Config button. */
public final class ClientBootstrap {
    private ClientBootstrap() {
    }

    public static void initialize(FMLJavaModLoadingContext context) {
        // Each use of the factory builds a new SmartInventoryConfigScreen and passes it the screen
        // that was open as its parent.
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (minecraft, parent) -> new SmartInventoryConfigScreen(parent)));
    }
}
