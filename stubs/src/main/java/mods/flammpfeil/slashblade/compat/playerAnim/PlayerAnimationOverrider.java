// Stand-in for SlashBlade's PlayerAnimationOverrider: the player animations played for combo states, with playeranimator (not the real class).
package mods.flammpfeil.slashblade.compat.playerAnim;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class PlayerAnimationOverrider {
    private static final PlayerAnimationOverrider INSTANCE = new PlayerAnimationOverrider();

    private final Map<ResourceLocation, VmdAnimation> animations = new ConcurrentHashMap<>();

    public static PlayerAnimationOverrider getInstance() {
        return INSTANCE;
    }

    /** The animation played for each combo state. */
    public Map<ResourceLocation, VmdAnimation> getAnimation() {
        return animations;
    }
}
