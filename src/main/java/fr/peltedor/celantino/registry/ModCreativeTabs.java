/*
 * Registers one creative tab in the celantino namespace, whose icon and only entry are the general
 * Celantino spawn egg.
 */
package fr.peltedor.celantino.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
   public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "celantino");
   /**
    * Icon and contents read ModItems inside lambdas, so the spawn egg is looked up only when those
    * lambdas run, not when this class loads.
    */
   public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.celantino.main")).m_257737_(() -> ModItems.GENERAL_CELANTINO_SPAWN_EGG.get().m_7968_()).m_257501_((parameters, output) -> output.m_246326_(ModItems.GENERAL_CELANTINO_SPAWN_EGG.get())).m_257652_());

   private ModCreativeTabs() {
   }
}
