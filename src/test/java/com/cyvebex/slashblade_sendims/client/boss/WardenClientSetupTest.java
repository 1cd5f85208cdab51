/*
 * Checks that the client side gives the Twilight Blade Warden its own renderer and sword model,
 * then runs one render pass on it. A warden is built in the host's overworld and handed to
 * m_7967_. The renderer is looked up for it. The sword model is compared with the model manager's
 * m_119409_ result. The renderer is then run once on an empty pose stack. The warden gets
 * m_146870_ in a finally block, so it is dealt with even when an assertion fails.
 */
package com.cyvebex.slashblade_sendims.client.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.Map;

import org.joml.Matrix4f;

import com.cyvebex.slashblade_sendims.client.renderer.entity.TwilightBladeWardenRenderer;
import com.cyvebex.slashblade_sendims.entities.boss.TwilightBladeWarden;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class WardenClientSetupTest {
    /**
     * Loaded for Dist.CLIENT on each test instance; its overworld is the level the warden is added
     * to.
     */
    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    @Test
    void theWardenHasItsRendererWithItsSwordModel() {
        ServerLevel level = host.overworld();
        TwilightBladeWarden warden = SBSDEntities.TWILIGHT_BLADE_WARDEN.get().m_20615_(level);
        warden.m_146884_(new Vec3(5000, 0, 0));
        warden.m_6853_(true);
        level.m_7967_(warden);
        try {
            EntityRenderer<? super TwilightBladeWarden> renderer = Minecraft.m_91087_().m_91290_().getRenderer(warden);
            assertInstanceOf(TwilightBladeWardenRenderer.class, renderer);
            ModelManager models = Minecraft.m_91087_().m_91304_();
            // The sword model must be a different object from the one the manager returns from
            // m_119409_.
            assertNotSame(models.m_119409_(), models.getModel(TwilightBladeWardenRenderer.SWORD_MODEL));

            PoseStack pose = new PoseStack();
            renderer.m_7392_(warden, 0.0F, 0.5F, pose, new MultiBufferSource.BufferSource(Map.of()), LightTexture.f_109888_);
            // After rendering on a fresh PoseStack, its matrix must still equal a new identity
            // Matrix4f, so the renderer leaves no transform on the stack.
            assertEquals(new Matrix4f(), pose.m_85850_().m_252922_());
        } finally {
            // Placed in finally so this call runs even when an assertion above throws.
            warden.m_146870_();
        }
    }
}
