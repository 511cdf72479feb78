/*
 * Registers six numbered book items plus two standalone items during the item RegisterEvent,
 * keeping references in static fields, and later lists them in creative tabs. The creative-tab
 * handler reads those fields, so it depends on registration having run first; before that BOOKS is
 * empty and both single items are null.
 */
package fr.peltedor.celantino.content;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "celantino", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CelantinoContent {
    public static final List<Item> BOOKS = new ArrayList<>();
    public static Item BROKEN_RUSSIAN_CAPSULE;
    public static Item X_REGULATOR;

    private CelantinoContent() {}

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.ITEMS, helper -> {
            for (int index = 1; index <= 6; index++) {
                // Index 1 gives "celantino_book_01", which is the registry path and, after
                // CelantinoBookItem swaps "celantino_book_" for "celantino_", the base name of
                // celantino_01.json.
                String dataName = String.format("celantino_book_%02d", index);
                CelantinoBookItem item = new CelantinoBookItem(dataName, new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
                helper.register(new ResourceLocation("celantino", dataName), item);
                // BOOKS keeps registration order, which is the order the books appear in the
                // celantino:main tab.
                BOOKS.add(item);
            }
            BROKEN_RUSSIAN_CAPSULE = new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE));
            X_REGULATOR = new XRegulatorItem(new Item.Properties().m_41487_(1).m_41503_(5).m_41497_(Rarity.EPIC));
            helper.register(new ResourceLocation("celantino", "broken_russian_x_capsule"), BROKEN_RUSSIAN_CAPSULE);
            helper.register(new ResourceLocation("celantino", "x_regulation_technology"), X_REGULATOR);
        });
    }

    @SubscribeEvent
    public static void creativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().m_135782_().equals(new ResourceLocation("celantino", "main"))) {
            BOOKS.forEach(event::m_246326_);
            event.m_246326_(BROKEN_RUSSIAN_CAPSULE);
            event.m_246326_(X_REGULATOR);
        }
        // The capsule and regulator are also added to the tab CreativeModeTabs.f_256869_, while
        // the books go only to the mod's own tab.
        if (event.getTabKey().equals(CreativeModeTabs.f_256869_)) {
            event.m_246326_(BROKEN_RUSSIAN_CAPSULE);
            event.m_246326_(X_REGULATOR);
        }
    }
}
