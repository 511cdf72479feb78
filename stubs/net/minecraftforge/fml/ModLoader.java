// Stand-in for Forge's mod loader (host side): finds the mods on the classpath, constructs them, registers their
// subscribers and runs the loading events on the mod bus, as the game does at start-up.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    public static final List<Object> MODS = new ArrayList<>();
    public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    private static boolean loaded;

    /** Loads every mod once; a client also registers the entity renderers. */
    public static synchronized void load(boolean client) {
        if (loaded) return;
        loaded = true;
        ForgeRegistries.ITEMS.getValues(); // creates every registry, with the vanilla entries, before RegisterEvent
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            List<Class<?>> classes = new ArrayList<>();
            for (URL url : java.util.Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) classes.addAll(scan(url));
            for (Class<?> type : classes) if (type.isAnnotationPresent(Mod.class)) MODS.add(type.getDeclaredConstructor().newInstance());
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !client && List.of(subscriber.value()).equals(List.of(Dist.CLIENT))) continue;
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        } catch (IOException | ReflectiveOperationException error) {
            throw new IllegalStateException("Mod loading failed", error);
        }
        for (Registry<?> registry : List.copyOf(Registry.all())) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        for (CreativeModeTab tab : ForgeRegistries.CREATIVE_MODE_TABS.getValues()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, ForgeRegistries.CREATIVE_MODE_TABS.getKey(tab)), tab.contents);
            // Tab generators get null here instead of Minecraft's display parameters.
            tab.displayItemsGenerator.accept(null, event);
            modBus.post(event);
        }
        if (client) modBus.post(new EntityRenderersEvent.RegisterRenderers(RENDERERS));
    }

    private static List<Class<?>> scan(URL modsToml) throws IOException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            ((JarURLConnection) modsToml.openConnection()).getJarFile().stream().forEach(entry -> names.add(entry.getName()));
        } else {
            Path root;
            try { root = Paths.get(modsToml.toURI()).getParent().getParent(); } catch (java.net.URISyntaxException error) { throw new IOException(error); }
            try (Stream<Path> files = Files.walk(root)) { files.forEach(file -> names.add(root.relativize(file).toString().replace('\\', '/'))); }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            // Class names containing $ are skipped, so nested classes are never found here;
            // Forge's scan also finds nested subscriber classes.
            if (name.endsWith(".class") && !name.contains("$")) classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
        }
        return classes;
    }
}
