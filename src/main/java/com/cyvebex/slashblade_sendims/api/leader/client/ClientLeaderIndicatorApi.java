package com.cyvebex.slashblade_sendims.api.leader.client;

import java.util.List;
import java.util.OptionalDouble;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.world.entity.Entity;

/**
 * Client side of the leader indicator: sources of the red warning for leaders whose own logic
 * times their attacks. A provider gives the progress through an entity's red wind-up (negative
 * before its final stretch begins), or empty when it has none to tell.
 */
public final class ClientLeaderIndicatorApi {
    /**
     * Copy-on-write, so a provider can be registered while another thread walks the list; each
     * walk sees the list as it was.
     */
    private static final List<Function<Entity, OptionalDouble>> EXTERNAL_PROVIDERS = new CopyOnWriteArrayList<>();

    private ClientLeaderIndicatorApi() {
    }

    public static void registerExternalWarningProvider(Function<Entity, OptionalDouble> provider) {
        EXTERNAL_PROVIDERS.add(provider);
    }

    /** The first value a provider gives for the entity, or empty. */
    public static OptionalDouble externalWarning(Entity entity) {
        // Providers are asked in registration order. The first non-empty answer wins, even a
        // negative one, and later providers are not asked.
        for (Function<Entity, OptionalDouble> provider : EXTERNAL_PROVIDERS) {
            OptionalDouble progress = provider.apply(entity);
            if (progress.isPresent()) {
                return progress;
            }
        }
        return OptionalDouble.empty();
    }
}
