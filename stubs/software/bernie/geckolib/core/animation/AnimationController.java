// Stand-in for GeckoLib's AnimationController: runs its handler and keeps the animation the handler sets.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    public final String name;
    private final T animatable;
    private final AnimationStateHandler<T> handler;
    RawAnimation current;

    /**
     * transitionTicks is ignored in this stub; GeckoLib blends into a new animation over that many
     * ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public PlayState process(boolean moving) { return handler.handle(new AnimationState<>(animatable, moving, this)); }
    public RawAnimation getCurrentRawAnimation() { return current; }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
