/*
 * Sets up the celantino mod. The constructor hooks the entity, item and creative-tab deferred
 * registers onto the mod event bus. The static listener is found through the EventBusSubscriber
 * annotation on that same bus, and it gives the general celantino entity type its attribute set
 * when Forge asks for attributes.
 */
package fr.peltedor.celantino;

import fr.peltedor.celantino.entity.GeneralCelantinoEntity;
import fr.peltedor.celantino.registry.ModCreativeTabs;
import fr.peltedor.celantino.registry.ModEntities;
import fr.peltedor.celantino.registry.ModItems;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("celantino")
@Mod.EventBusSubscriber(modid = "celantino", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CelantinoMod {
    public CelantinoMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Forge posts this event after registration, so GENERAL_CELANTINO.get() already resolves
        // here; without this entry the type would have no attribute set for its living entities.
        event.put(ModEntities.GENERAL_CELANTINO.get(), GeneralCelantinoEntity.createAttributes().m_22265_());
    }
}
