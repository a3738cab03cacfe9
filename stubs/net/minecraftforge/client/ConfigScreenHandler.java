package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModLoader;

/** Stand-in for Forge 52 (not Forge itself): where the mod list's Config button finds a mod's config screen. */
public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }

    public static Optional<BiFunction<Minecraft, Screen, Screen>> getScreenFactoryFor(String modId) {
        return ModLoader.getContext(modId)
                .flatMap(context -> context.getExtensionPoint(ConfigScreenFactory.class))
                .map(ConfigScreenFactory::screenFunction);
    }
}
