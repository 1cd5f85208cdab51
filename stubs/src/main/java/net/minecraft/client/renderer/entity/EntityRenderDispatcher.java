// Stand-in for Minecraft's EntityRenderDispatcher: the client's renderer per entity type and its camera facing (not the real class).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.joml.Quaternionf;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /**
     * Stays the identity here; Minecraft sets it from the camera every frame.
     */
    private final Quaternionf cameraOrientation = new Quaternionf();

    /** The renderer made from the provider registered for the entity's type, or null when none is. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.m_6095_(), type -> {
            EntityRendererProvider<?> provider = EntityRenderers.provider(type);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context(this, Minecraft.m_91087_().m_91289_()));
        });
    }

    /** cameraOrientation: the stand-in camera looks along the world's axes */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }
}
