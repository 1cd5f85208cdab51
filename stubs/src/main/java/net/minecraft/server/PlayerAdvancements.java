// Stand-in for Minecraft's PlayerAdvancements: the advancements a player has earned, by id (not the real class).
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Set<ResourceLocation> done = new HashSet<>();

    /** Grants the whole advancement, as the advancement command does. */
    public void award(ResourceLocation advancement) {
        done.add(advancement);
    }

    /** Whether the advancement is done. */
    public boolean isDone(ResourceLocation advancement) {
        return done.contains(advancement);
    }
}
