package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Stand-in for Forge 52's mod loader (not Forge itself): finds each mod by the META-INF/mods.toml beside its
 * classes (a classes folder, as the build leaves it), constructs its {@code @Mod} class, registers its
 * {@code @Mod.EventBusSubscriber} classes and posts the registration events. Mods are loaded once per JVM.
 */
public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, FMLJavaModLoadingContext> CONTEXTS = new HashMap<>();
    private static boolean loaded;

    private ModLoader() {
    }

    /**
     * Forge finds mods in mod files at startup; this scans every mods.toml on the classpath, only
     * on the first call.
     */
    public static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                load(toml);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ReflectiveOperationException | URISyntaxException exception) {
            throw new IllegalStateException("Could not load a mod", exception);
        }
        for (FMLJavaModLoadingContext context : CONTEXTS.values()) {
            context.getModEventBus().post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        }
    }

    public static Optional<FMLJavaModLoadingContext> getContext(String modId) {
        return Optional.ofNullable(CONTEXTS.get(modId));
    }

    private static void load(URL toml) throws IOException, ReflectiveOperationException, URISyntaxException {
        Matcher modId;
        try (InputStream in = toml.openStream()) {
            modId = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (!modId.find()) {
            return;
        }
        String id = modId.group(1);
        List<Class<?>> classes = classesBeside(Path.of(toml.toURI()).getParent().getParent());
        Class<?> modClass = classes.stream()
                .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(id))
                .findFirst()
                .orElseThrow(() -> new ClassNotFoundException("@Mod(\"" + id + "\")"));

        // Forge loads language files through the resource manager when resources reload; here each
        // mod's English file is read once, at load.
        try (InputStream language = modClass.getClassLoader().getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
            if (language != null) {
                Language.getInstance().loadFrom(language);
            }
        }

        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        CONTEXTS.put(id, context);
        // Requires a public constructor taking the loading context; Forge also accepts a
        // no-argument one.
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);

        String modPackage = modClass.getPackageName() + ".";
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge does not also require the subscriber to sit under the mod class's package.
            if (subscriber == null || !type.getName().startsWith(modPackage) || !subscriber.modid().equals(id)
                    || !List.of(subscriber.value()).contains(Dist.CLIENT)) {
                continue;
            }
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS)
                    .register(type);
        }
    }

    private static List<Class<?>> classesBeside(Path root) throws IOException, ClassNotFoundException {
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                    .toList();
        }
        ClassLoader loader = ModLoader.class.getClassLoader();
        Class<?>[] classes = new Class<?>[names.size()];
        for (int index = 0; index < classes.length; index++) {
            classes[index] = Class.forName(names.get(index), false, loader);
        }
        return List.of(classes);
    }
}
