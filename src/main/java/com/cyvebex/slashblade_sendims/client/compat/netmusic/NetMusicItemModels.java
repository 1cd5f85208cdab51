/*
 * Lazily builds Net Music's model objects by reflection and caches one per constant. Each call to
 * model compares the cached epoch with the current render resource epoch. When they differ, it
 * rebuilds the model from the model class's static LAYER location, so a resource change yields a
 * freshly baked model.
 */
package com.cyvebex.slashblade_sendims.client.compat.netmusic;

import com.cyvebex.slashblade_sendims.client.performance.RenderResourceEpoch;

import java.lang.reflect.InvocationTargetException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** One baked upstream model per type, rebaked when the render resource epoch changes. */
enum NetMusicItemModels {
    BIG_MEGAPHONE("ModelBigMegaphone"),
    MUSIC_PLAYER("ModelMusicPlayer");

    private final String modelClass;
    private Model model;
    private long modelEpoch = Long.MIN_VALUE;

    NetMusicItemModels(String modelClass) {
        // Only the simple class name is passed in; the package prefix is fixed here.
        this.modelClass = "com.github.tartaricacid.netmusic.client.model." + modelClass;
    }

    Model model() {
        long epoch = RenderResourceEpoch.current();
        // The null check forces the first bake no matter what the start epoch value is.
        if (model == null || modelEpoch != epoch) {
            try {
                Class<?> type = Class.forName(modelClass);
                ModelLayerLocation layer =
                        (ModelLayerLocation) type.getField("LAYER").get(null);
                ModelPart root = Minecraft.m_91087_().m_167973_().m_171103_(layer);
                model = (Model) type.getConstructor(ModelPart.class).newInstance(root);
                modelEpoch = epoch;
            } catch (InvocationTargetException failure) {
                throw new IllegalStateException("Cannot bake Net Music item model " + modelClass,
                        failure.getCause());
            } catch (ReflectiveOperationException failure) {
                // Any other reflective failure, such as a missing class, LAYER field or ModelPart
                // constructor, is reported as an unsupported API.
                throw new IllegalStateException("Unsupported Net Music item model API " + modelClass,
                        failure);
            }
        }
        return model;
    }
}
