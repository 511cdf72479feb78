// Stand-in for GeckoLib's AnimatableManager: the controllers the animatable registered, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public final class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(controller -> controllers.put(controller.name, controller));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() { return controllers; }

    @FunctionalInterface
    public interface ControllerRegistrar {
        void add(AnimationController<?> controller);
    }
}
