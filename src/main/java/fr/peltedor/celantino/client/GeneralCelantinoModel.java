/*
 * Supplies the geometry, texture and animation files for GeneralCelantinoEntity from fixed paths
 * in the celantino namespace, so every entity instance shares the same three resources whatever
 * its state.
 */
package fr.peltedor.celantino.client;

import fr.peltedor.celantino.entity.GeneralCelantinoEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class GeneralCelantinoModel extends GeoModel<GeneralCelantinoEntity> {
    /**
     * All three getters ignore their entity argument and return these constants, so any per-entity
     * variation would need branching inside them.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("celantino", "geo/general_celantino.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("celantino", "textures/entity/general_celantino.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("celantino", "animations/general_celantino.animation.json");

    @Override
    public ResourceLocation getModelResource(GeneralCelantinoEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GeneralCelantinoEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(GeneralCelantinoEntity entity) {
        return ANIMATION;
    }
}
