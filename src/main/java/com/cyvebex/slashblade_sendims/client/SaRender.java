/*
 * Adds a client-side item decoration to the proudsoul sphere item. The decoration prints, in small
 * text, the name of the slash art whose id is stored in the stack's `SpecialAttackType` tag.
 */
package com.cyvebex.slashblade_sendims.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SaRender {

    // 物品特殊技能栏渲染
    public static boolean saDecorator(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        // Stacks without a tag, or without the key, get no text.
        if (stack.m_41783_() != null) {
            CompoundTag tag = stack.m_41783_();
            if (tag.m_128441_("SpecialAttackType")) {
                ResourceLocation SA = ResourceLocation.parse(tag.m_128461_("SpecialAttackType"));
                // Ids that are unregistered or resolve to the NONE art are not drawn.
                if (SlashArtsRegistry.REGISTRY.get().containsKey(SA) && !Objects.equals(SlashArtsRegistry.REGISTRY.get().getValue(SA), SlashArtsRegistry.NONE.get())) {
                    PoseStack pose = guiGraphics.m_280168_();
                    pose.m_85836_();
                    // The text is placed near the slot's lower-left, at depth 256 so it sits above
                    // the item. It is then scaled to 0.4.
                    pose.m_252880_(xOffset + 1, yOffset + 11, 256);
                    pose.m_85841_(0.4f, 0.4f, 1.0f);
                    // The description is passed through the font's splitter at width 36 with the
                    // empty style. It is drawn in opaque white without shadow.
                    guiGraphics.m_280056_(font, font.m_92865_().m_168630_(SlashArtsRegistry.REGISTRY.get().getValue(SA).getDescription().getString(), 36, Style.f_131099_), 0, 0, 0xFFFFFFFF, false);
                    pose.m_85849_();
                }
            }
        }
        // Always returns true, whether or not text was drawn.
        return true;
    }

    @SubscribeEvent
    public static void registerItemDecorations(RegisterItemDecorationsEvent event) {
        event.register(SlashBladeItems.PROUDSOUL_SPHERE.get(), SaRender::saDecorator);
    }
}
