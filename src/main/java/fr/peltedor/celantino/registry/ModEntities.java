/*
 * Declares the mod's entity types through a Forge deferred register under the "celantino"
 * namespace. Each RegistryObject wraps a supplier that builds its EntityType only when the
 * register runs, so get() on these fields works only after that registration.
 */
package fr.peltedor.celantino.registry;

import fr.peltedor.celantino.entity.CelantinoSnowballEntity;
import fr.peltedor.celantino.entity.GeneralCelantinoEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
   /**
    * Each type added here gets an id in the "celantino" namespace, so "general_celantino" becomes
    * celantino:general_celantino, matching the string passed last in its builder chain.
    */
   public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "celantino");
   /**
    * The constructor reference is paired with MobCategory.MONSTER, so this type is grouped with
    * hostile mobs.
    */
   public static final RegistryObject<EntityType<GeneralCelantinoEntity>> GENERAL_CELANTINO = ENTITIES.register("general_celantino", () -> EntityType.Builder.m_20704_(GeneralCelantinoEntity::new, MobCategory.MONSTER).m_20699_(3.35F, 4.15F).m_20719_().m_20702_(10).m_20717_(2).m_20712_("celantino:general_celantino"));
   /**
    * The explicit type witness fixes the builder's generic type to CelantinoSnowballEntity, and
    * MISC keeps it out of the living mob categories.
    */
   public static final RegistryObject<EntityType<CelantinoSnowballEntity>> CELANTINO_SNOWBALL = ENTITIES.register("celantino_snowball", () -> EntityType.Builder.<CelantinoSnowballEntity>m_20704_(CelantinoSnowballEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(8).m_20717_(10).m_20712_("celantino:celantino_snowball"));

   /**
    * Private, so the class only holds static registry fields and is never instantiated.
    */
   private ModEntities() {
   }
}
