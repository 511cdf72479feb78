/*
 * Holds the celantino item register, which contains a single spawn egg for the general Celantino
 * entity.
 */
package fr.peltedor.celantino.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
   public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "celantino");
   /**
    * The entity type is passed as its RegistryObject, so the egg resolves it lazily; the two
    * integers are the egg's colours.
    */
   public static final RegistryObject<Item> GENERAL_CELANTINO_SPAWN_EGG = ITEMS.register("general_celantino_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.GENERAL_CELANTINO, 4150846, 8585029, new Item.Properties()));

   private ModItems() {
   }
}
