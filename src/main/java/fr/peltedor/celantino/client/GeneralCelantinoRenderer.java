/*
 * Draws GeneralCelantinoEntity through the GeckoLib entity renderer, passing it a new
 * GeneralCelantinoModel and setting the inherited field f_114477_ to 1.7 at construction.
 */
package fr.peltedor.celantino.client;

import fr.peltedor.celantino.entity.GeneralCelantinoEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class GeneralCelantinoRenderer extends GeoEntityRenderer<GeneralCelantinoEntity> {
    public GeneralCelantinoRenderer(EntityRendererProvider.Context context) {
        super(context, new GeneralCelantinoModel());
        this.f_114477_ = 1.7f;
    }
}
