/*
 * Registrations are only kept in memory and read back through the getters; unlike Forge,
 * registering a config here neither creates nor loads its file.
 */
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in for Forge 52 (not Forge itself): what one mod registers while it is constructed, kept for the host. */
public class FMLJavaModLoadingContext {
    private final EventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();
    private IExtensionPoint.DisplayTest displayTest;

    public EventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }

    public void registerDisplayTest(IExtensionPoint.DisplayTest displayTest) {
        this.displayTest = displayTest;
    }

    public IExtensionPoint.DisplayTest getDisplayTest() {
        return displayTest;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        return Optional.ofNullable(extensionPoints.get(point)).map(extension -> point.cast(extension.get()));
    }
}
