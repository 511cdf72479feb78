// Stand-in for GeckoLib's GeoEntityRenderer: draws nothing; before a frame it runs the entity's animation controllers
// (moving when the entity moved since the last tick), as GeckoLib does while rendering.
package software.bernie.geckolib.renderer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    public void animate(T entity) {
        double dx = entity.m_20185_() - entity.xo, dz = entity.m_20189_() - entity.zo;
        // Moving means a horizontal step of more than 0.001 blocks, which is 1.0E-6 squared, while
        // GeckoLib uses limb swing instead.
        boolean moving = dx * dx + dz * dz > 1.0E-6;
        entity.getAnimatableInstanceCache().getManager().getAnimationControllers().values().forEach(controller -> controller.process(moving));
    }
}
