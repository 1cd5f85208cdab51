/*
 * Adjusts Neat's health bar drawing. The head injection skips a bar during the shadow pass or when
 * the configured visibility mode hides it. The redirects send formatter creation, number
 * formatting, text widths, hex colour parsing and icon stacks through the object returned by
 * NeatRenderCache.current(), and they gate attribute icons, max health and percentage text behind
 * client options. A separate injection, placed just before the armor lookup, draws the armor icon
 * and number itself and then cancels the rest of hookRender.
 */
package com.cyvebex.slashblade_sendims.mixin.neat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.cyvebex.slashblade_sendims.client.performance.IrisShadowPass;
import com.cyvebex.slashblade_sendims.client.performance.NeatRenderCache;
import com.cyvebex.slashblade_sendims.config.ClientPerformanceConfig;

import java.text.DecimalFormat;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vazkii.neat.HealthBarRenderer;
import vazkii.neat.NeatConfig;

@Mixin(HealthBarRenderer.class)
public abstract class NeatHealthBarRendererMixin {

    @Inject(method = "hookRender", remap = false, at = @At("HEAD"), cancellable = true)
    private static void sdbf$filter(Entity rendering, PoseStack ms, MultiBufferSource buffers,
                                    Camera activeRenderInfo, EntityRenderer<?> erp, float partialTicks,
                                    double x, double y, double z, CallbackInfo ci) {
        // Health bars are not drawn during the shadow pass.
        if (IrisShadowPass.isActive()) {
            ci.cancel();
            return;
        }
        if (rendering instanceof LivingEntity living) {
            // Targeting is an identity check against the entity currently under the crosshair.
            boolean targeted = Minecraft.getInstance().crosshairPickEntity == rendering;
            boolean hidden = switch (ClientPerformanceConfig.HEALTH_BARS.get()) {
                case ALL -> false;
                // Example: an untargeted mob at 20 of 20 health is hidden; at 15 of 20 it is
                // drawn; a targeted one is always drawn.
                case DAMAGED_OR_TARGETED -> !targeted && living.getHealth() >= living.getMaxHealth();
                case TARGETED -> !targeted;
            };
            if (hidden) {
                ci.cancel();
            }
        }
    }

    /**
     * Each new DecimalFormat(pattern) in hookRender is replaced by the cache's formatter for that
     * pattern, so the cache decides whether an instance is reused.
     */
    @Redirect(method = "hookRender", remap = false,
            at = @At(value = "NEW", target = "(Ljava/lang/String;)Ljava/text/DecimalFormat;", remap = false))
    private static DecimalFormat sdbf$formatter(String pattern) {
        return NeatRenderCache.current().formatter(pattern);
    }

    @Redirect(method = "hookRender", remap = false,
            at = @At(value = "INVOKE", target = "Ljava/text/DecimalFormat;format(D)Ljava/lang/String;", remap = false))
    private static String sdbf$format(DecimalFormat formatter, double value) {
        return NeatRenderCache.current().format(formatter, value);
    }

    @Redirect(method = "hookRender",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/Font;width(Ljava/lang/String;)I"))
    private static int sdbf$width(Font font, String text) {
        return NeatRenderCache.current().width(font, text);
    }

    /**
     * HexFormat.fromHexDigits is routed through the cache, so parsing the configured colour
     * strings goes through its color method.
     */
    @Redirect(method = "hookRender", remap = false,
            at = @At(value = "INVOKE", target = "Ljava/util/HexFormat;fromHexDigits(Ljava/lang/CharSequence;)I", remap = false))
    private static int sdbf$color(CharSequence value) {
        return NeatRenderCache.current().color(value);
    }

    /**
     * The icon ItemStack constructions in both hookRender and getIcon go through the cache.
     */
    @Redirect(method = {"hookRender", "getIcon"}, remap = false,
            at = @At(value = "NEW", target = "(Lnet/minecraft/world/level/ItemLike;)Lnet/minecraft/world/item/ItemStack;", remap = false))
    private static ItemStack sdbf$icon(ItemLike item) {
        return NeatRenderCache.current().icon(item);
    }

    @Redirect(method = "hookRender", remap = false,
            at = @At(value = "INVOKE", target = "Lvazkii/neat/NeatConfig$ConfigAccess;showAttributes()Z", remap = false))
    private static boolean sdbf$attributes(NeatConfig.ConfigAccess config) {
        // Attribute icons show only when both Neat's option and the client option are on.
        return config.showAttributes() && ClientPerformanceConfig.ATTRIBUTE_ICONS.get();
    }

    @Redirect(method = "hookRender", remap = false,
            at = @At(value = "INVOKE", target = "Lvazkii/neat/NeatConfig$ConfigAccess;showMaxHP()Z", remap = false))
    private static boolean sdbf$maxHealth(NeatConfig.ConfigAccess config) {
        // Compact health text turns off the max HP part even when Neat enables it.
        return config.showMaxHP() && !ClientPerformanceConfig.COMPACT_HEALTH_TEXT.get();
    }

    @Redirect(method = "hookRender", remap = false,
            at = @At(value = "INVOKE", target = "Lvazkii/neat/NeatConfig$ConfigAccess;showPercentage()Z", remap = false))
    private static boolean sdbf$percentage(NeatConfig.ConfigAccess config) {
        return config.showPercentage() && !ClientPerformanceConfig.COMPACT_HEALTH_TEXT.get();
    }

    @Inject(method = "hookRender",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;getArmorValue()I", shift = At.Shift.BEFORE),
            cancellable = true)
    private static void sdbf$armor(Entity rendering, PoseStack ms, MultiBufferSource buffers,
                                   Camera activeRenderInfo, EntityRenderer<?> erp, float partialTicks,
                                   double x, double y, double z, CallbackInfo ci) {
        // For non-living entities this returns without cancelling, so hookRender's own code runs
        // on.
        if (!(rendering instanceof LivingEntity living)) {
            return;
        }

        try {
            int armor = living.getArmorValue();
            NeatConfig.ConfigAccess config = NeatConfig.instance;
            if (armor > 0 && config.showArmor()) {
                Minecraft mc = Minecraft.getInstance();
                NeatRenderCache cache = NeatRenderCache.current();
                String name = living.hasCustomName()
                        ? ChatFormatting.ITALIC + living.getCustomName().getString()
                        : living.getDisplayName().getString();
                // Example: with a plate size of 25 and a name 40 units wide, 40 * 0.25 + 10 = 20,
                // so the plate size of 25 wins.
                float displayWidth = Math.max(config.plateSize(), cache.width(mc.font, name) * 0.25F + 10.0F);
                boolean showAttributes = config.showAttributes() && ClientPerformanceConfig.ATTRIBUTE_ICONS.get();
                float textOffset = 12.85F + (showAttributes ? 5.0F : 0.0F);
                float scale = 0.0267F;
                // Continuing the example without attributes, textOffset is 12.85, so baseX = -((25
                // - 12.85) * 0.0267 + iconOffsetX), about -(0.324 + iconOffsetX).
                double baseX = -((displayWidth - textOffset) * scale + config.iconOffsetX());
                double baseY = 3.0F * scale + config.iconOffsetY();
                double baseZ = (showAttributes ? -0.1F : 0.0F) * scale;

                // Each push is paired with a pop in a finally block, so the pose stack stays
                // balanced even if item or text rendering throws.
                ms.pushPose();
                try {
                    ms.translate(baseX, baseY, baseZ);
                    ms.scale(0.12F, 0.12F, 0.12F);
                    ms.mulPose(Axis.YP.rotationDegrees(180.0F));
                    mc.getItemRenderer().renderStatic(cache.icon(Items.IRON_CHESTPLATE), ItemDisplayContext.NONE,
                            15728880, OverlayTexture.NO_OVERLAY, ms, buffers, living.level(), 0);
                } finally {
                    ms.popPose();
                }

                ms.pushPose();
                try {
                    // The text sits 2 scaled units further left than the icon, since -4.5 + 6.5
                    // adds 2 to the width term.
                    ms.translate(-((displayWidth - textOffset - 4.5F + 6.5F) * scale + config.iconOffsetX()), baseY, baseZ);
                    // Negative X and Y scale mirrors the font's coordinate axes; the extra 0.375
                    // factor shrinks the number to match the icon.
                    ms.scale(-scale, -scale, scale);
                    ms.scale(0.375F, 0.375F, 0.375F);
                    mc.font.drawInBatch(cache.armorText(armor), 0.0F, -4.0F, cache.color(config.textColor()), false,
                            ms.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, 15728880);
                } finally {
                    ms.popPose();
                }
            }
        } finally {
            // Balance the poses pushed by the original method before this point.
            ms.popPose();
            // Both pops run whether or not armor was drawn, once the entity is known to be living.
            ms.popPose();
        }
        // Cancelling skips the rest of hookRender, including its own armor drawing. If anything
        // above throws, this line is not reached, but the two pops have still run.
        ci.cancel();
    }
}
