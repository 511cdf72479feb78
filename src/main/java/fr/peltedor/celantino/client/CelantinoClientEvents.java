/*
 * Runs only on the client, on the mod bus, and links the mod's two entity types to renderers: the
 * general celantino gets its own GeneralCelantinoRenderer, and the snowball projectile reuses the
 * game's thrown-item renderer.
 */
package fr.peltedor.celantino.client;

import fr.peltedor.celantino.registry.ModEntities;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "celantino", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CelantinoClientEvents {
    private CelantinoClientEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.GENERAL_CELANTINO.get(), GeneralCelantinoRenderer::new);
        // ThrownItemRenderer draws the entity as a flat sprite of the item it supplies, so the
        // projectile needs no model of its own.
        event.registerEntityRenderer(ModEntities.CELANTINO_SNOWBALL.get(), ThrownItemRenderer::new);
    }
}
