/*
 * Draws the boss as a hovering, rotating block core ringed by orbiting sword models, followed by a
 * status character overlay and the inherited rendering. The sword count grows with the entity's
 * phase. While a telegraph is active, the swords orbit three times faster and on a tighter ring.
 * While the counter f_20919_ is positive, the whole figure shrinks to nothing over about 20 ticks.
 * The core block is resolved once per renderer and falls back to a vanilla block when the named
 * one is absent.
 */
package com.cyvebex.slashblade_sendims.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.client.leader.LeaderStatusCharacterRenderer;
import com.cyvebex.slashblade_sendims.entities.boss.TelegraphKind;
import com.cyvebex.slashblade_sendims.entities.boss.TwilightBladeWarden;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class TwilightBladeWardenRenderer extends EntityRenderer<TwilightBladeWarden> {
    /**
     * Model looked up from the model manager each frame, so it has to be loaded there or the
     * lookup returns something else.
     */
    public static final ResourceLocation SWORD_MODEL = SenDims.prefix("entity/rune_finale_sword");
    private static final ResourceLocation CORE_BLOCK = ResourceLocation.fromNamespaceAndPath("twilightforest",
            "violet_castle_rune_brick");
    private final BlockRenderDispatcher blockRenderer;
    /**
     * Null until the first call to coreState, then cached for the life of this renderer.
     */
    private BlockState coreState;

    public TwilightBladeWardenRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 1.0F;
        blockRenderer = context.m_234597_();
    }

    @Override
    public void m_7392_(TwilightBladeWarden entity, float entityYaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        float age = entity.f_19797_ + partialTick;
        // One overlay value is shared by the core and all swords.
        int overlay = LivingEntityRenderer.m_115338_(entity, 0.0F);
        // At a counter value of 1 the scale is 1, at 11 it is 0.5, and from 21 on it is 0. Adding
        // the partial tick smooths the shrink between ticks.
        float globalScale = entity.f_20919_ > 0
                ? Math.max(0.0F, 1.0F - (entity.f_20919_ - 1 + partialTick) / 20.0F) : 1.0F;
        boolean casting = entity.getTelegraphKind() != TelegraphKind.NONE;

        pose.m_85836_();
        // Hovers 1.4 above the origin with a bob of amplitude 0.12.
        pose.m_85837_(0.0, 1.4 + Mth.m_14031_(age * 0.08F) * 0.12F, 0.0);
        pose.m_85841_(globalScale, globalScale, globalScale);

        pose.m_85836_();
        // Spins 1.2 degrees per tick and wobbles up to 8 degrees on a second axis.
        pose.m_252781_(Axis.f_252436_.m_252977_(age * 1.2F));
        pose.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14031_(age * 0.05F) * 8.0F));
        pose.m_85841_(1.10F, 1.10F, 1.10F);
        // The core is scaled by 1.1 and shifted by -0.5 so the unit block's centre sits on the
        // pivot; the shift acts on vertices first, then the scale, then the rotations.
        pose.m_85837_(-0.5, -0.5, -0.5);
        blockRenderer.m_110912_(coreState(), pose, buffers, packedLight, overlay);
        pose.m_85849_();
        BakedModel sword = Minecraft.m_91087_().m_91304_().getModel(SWORD_MODEL);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(InventoryMenu.f_39692_));
        // Spacing is 360/count, so phase 0 gives 5 swords 72 degrees apart and phase 1 gives 6
        // swords 60 degrees apart.
        int count = 5 + entity.getPhase();
        float orbit = age * (casting ? 9.0F : 3.0F);
        float radius = casting ? 1.3F : 1.8F;
        for (int i = 0; i < count; i++) {
            pose.m_85836_();
            pose.m_252781_(Axis.f_252436_.m_252977_(orbit + i * 360.0F / count));
            // Each sword's vertical bob is offset by its index, so the swords rise and fall out of
            // step.
            pose.m_85837_(radius, Mth.m_14031_(age * 0.1F + i) * 0.15F, 0.0);
            pose.m_252781_(Axis.f_252403_.m_252977_(-135.0F));
            pose.m_85841_(1.6F, 1.6F, 1.6F);
            // -0.03125 is half of 1/16, centring a thin model in depth as well as in x and y.
            pose.m_85837_(-0.5, -0.5, -0.03125);
            // Swords use white tint and the fixed light constant, while the core uses packedLight.
            Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(pose.m_85850_(), consumer, null, sword,
                    1.0F, 1.0F, 1.0F, LightTexture.f_109888_, overlay);
            pose.m_85849_();
        }
        // Popped before the status character, so the overlay is drawn without the hover offset or
        // the shrink scale.
        pose.m_85849_();
        LeaderStatusCharacterRenderer.renderStatusCharacter(entity, partialTick, pose, buffers);
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    /**
     * The fallback covers both a missing key and a lookup that resolves to Blocks.f_50016_.
     */
    private BlockState coreState() {
        if (coreState == null) {
            Block block = ForgeRegistries.BLOCKS.getValue(CORE_BLOCK);
            coreState = block == null || block == Blocks.f_50016_
                    ? Blocks.f_50723_.m_49966_() : block.m_49966_();
        }
        return coreState;
    }

    @Override
    public ResourceLocation m_5478_(TwilightBladeWarden entity) {
        // Returns the same atlas the swords are drawn with.
        return InventoryMenu.f_39692_;
    }
}
