// Stand-in for GeckoLib's AnimatableTexture: a mixin target of slashblade_sendims (not the real class).
package software.bernie.geckolib.cache.texture;

public class AnimatableTexture {
    protected boolean isAnimated;
}
