/*
 * Draws a glowing beam along the entity's direction, made of four nested translucent tubes plus
 * five short bands that travel along it. The beam fades out over the last four ticks of the
 * entity's lifetime. The entity supplies the length, width, direction, lifetime and a wave flag
 * that flattens the cross-section.
 */
package com.cyvebex.slashblade_sendims.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.entities.EntityHolySwordLight;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class HolySwordLightRenderer extends EntityRenderer<EntityHolySwordLight> {
    public HolySwordLightRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(EntityHolySwordLight entity) {
        return SenDims.prefix("textures/effect/holy_sword_light.png");
    }

    @Override
    public void m_7392_(EntityHolySwordLight entity, float yaw, float partialTicks, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        // Age is interpolated by the partial tick so the fade and the band motion move smoothly
        // between ticks.
        float age = entity.f_19797_ + partialTicks;
        // Stays at 1 until four ticks before the lifetime ends, then falls linearly; for example,
        // lifetime 20 at age 18 gives 0.5.
        float opacity = Math.min(1.0F, Math.max(0.0F, (entity.lifetime() - age) / 4.0F));
        // The early return comes before the push, so the pose stack stays balanced.
        if (entity.length() <= 0.01F || opacity <= 0.0F) return;
        pose.m_85836_();
        Vec3 direction = entity.direction();
        // Rotates local +Z onto the beam direction, so every tube's z axis runs along the beam.
        pose.m_252781_(new Quaternionf().rotateTo(
            new Vector3f(0.0F, 0.0F, 1.0F), new Vector3f((float) direction.f_82479_, (float) direction.f_82480_,
            (float) direction.f_82481_)));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110502_());
        float radius = entity.width() * 0.5F;
        // A wave beam's vertical radius shrinks to 28 percent, giving an elliptical cross-section.
        float vertical = entity.wave() ? 0.28F : 1.0F;
        // Only the outer shell pulses, by plus or minus 3.5 percent.
        float shimmer = 1.0F + 0.035F * (float) Math.sin(age * 1.8F);
        // Layers get narrower, whiter and more opaque toward the core, with alphas of 42, 110, 225
        // and 255, each scaled by opacity.
        tube(vertices, matrix, 0.0F, entity.length(), radius * shimmer, vertical, 255, 227, 166,
            (int) (42.0F * opacity));
        tube(vertices, matrix, 0.0F, entity.length(), radius * 0.72F, vertical, 255, 240, 194, (int) (110.0F * opacity));
        tube(vertices, matrix, 0.0F, entity.length(), radius * 0.38F, vertical, 255, 253, 235, (int) (225.0F * opacity));
        tube(vertices, matrix, 0.0F, entity.length(), radius * 0.13F, vertical, 255, 255, 255, (int) (255.0F * opacity));
        for (int i = 0; i < 5; i++) {
            // Bands sit length/5 apart and move 2.4 units per tick, wrapping at the tip. For
            // example, length 10 at age 3 puts the first three bands at 7.2, 9.2 and 1.2.
            float z = (age * 2.4F + i * entity.length() / 5.0F) % entity.length();
            // The end is clamped to the beam length, so a band near the tip is shortened rather
            // than drawn past it.
            tube(vertices, matrix, z, Math.min(entity.length(), z + 0.13F), radius * 1.02F, vertical,
                255, 245, 214, (int) (125.0F * opacity));
        }
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
    }

    private static void tube(VertexConsumer out, Matrix4f matrix, float start, float end, float radius,
                             float vertical,
                             int r, int g, int b, int a) {
        // Each of the 20 segments emits one side quad and two cap quads, 60 quads per tube. Each
        // cap repeats its centre vertex to make a triangle.
        int sides = 20;
        for (int i = 0; i < sides; i++) {
            double first = Math.PI * 2.0 * i / sides;
            double second = Math.PI * 2.0 * (i + 1) / sides;
            float x1 = (float) Math.cos(first) * radius;
            float y1 = (float) Math.sin(first) * radius * vertical;
            float x2 = (float) Math.cos(second) * radius;
            float y2 = (float) Math.sin(second) * radius * vertical;
            vertex(out, matrix, x1, y1, start, r, g, b, a);
            vertex(out, matrix, x2, y2, start, r, g, b, a);
            vertex(out, matrix, x2, y2, end, r, g, b, a);
            vertex(out, matrix, x1, y1, end, r, g, b, a);

            // The start cap lists x2 before x1 and the end cap lists x1 before x2, so the two caps
            // are wound in opposite directions.
            vertex(out, matrix, 0.0F, 0.0F, start, r, g, b, a);
            vertex(out, matrix, x2, y2, start, r, g, b, a);
            vertex(out, matrix, x1, y1, start, r, g, b, a);
            vertex(out, matrix, 0.0F, 0.0F, start, r, g, b, a);

            vertex(out, matrix, 0.0F, 0.0F, end, r, g, b, a);
            vertex(out, matrix, x1, y1, end, r, g, b, a);
            vertex(out, matrix, x2, y2, end, r, g, b, a);
            vertex(out, matrix, 0.0F, 0.0F, end, r, g, b, a);
        }
    }

    private static void vertex(VertexConsumer out, Matrix4f matrix, float x, float y, float z,
                               int r, int g, int b, int a) {
        // Only a transformed position and a colour are supplied per vertex.
        out.m_252986_(matrix, x, y, z).m_6122_(r, g, b, a).m_5752_();
    }
}
