/*
 * Mod entry point: the constructor registers the client-only config file and tells Forge to ignore
 * the server's mod version. It then starts client setup only on the client, so the mod can join
 * servers that lack it.
 */
package com.dordebex.smartinventory;

import com.dordebex.smartinventory.client.ClientBootstrap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("smartinventory")
public final class SmartInventoryMod {
    public static final String MOD_ID = "smartinventory";

    public SmartInventoryMod(FMLJavaModLoadingContext context) {
        context.registerConfig(ModConfig.Type.CLIENT, SmartInventoryConfig.SPEC, "smartinventory-client.toml");
        context.registerDisplayTest(IExtensionPoint.DisplayTest.IGNORE_SERVER_VERSION);
        // The nested supplier keeps ClientBootstrap from being loaded on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientBootstrap.initialize(context));
    }
}
