/*
 * Draws a madness bar above all other HUD layers while the local player's persistent data holds a
 * positive "sbsd.sb.madness" value. It draws an empty frame first, then a fill whose width follows
 * madness divided by maximum health.
 */
package com.cyvebex.slashblade_sendims.client.overlay;

import com.cyvebex.slashblade_sendims.SenDims;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MadnessOverlay implements IGuiOverlay {
    public static final MadnessOverlay INSTANCE = new MadnessOverlay();

    @SubscribeEvent
    public static void register(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("madness", INSTANCE);
    }
    private final Minecraft minecraft = Minecraft.m_91087_();

    private static final ResourceLocation HUD = SenDims.prefix("textures/gui/madness_bar.png");

    @Override
    public void render(ForgeGui forgeGui, GuiGraphics guiGraphics, float pX, int pY, int pZ) {
        Player player = minecraft.f_91074_;
        // Nothing is drawn before a player exists or while the player is a spectator.
        if(player == null || player.m_5833_()) return;

        CompoundTag compoundTag = player.getPersistentData();
        // A missing key, or a value of zero or less, draws nothing.
        if (compoundTag.m_128441_("sbsd.sb.madness") && compoundTag.m_128451_("sbsd.sb.madness") > 0) {
            int pX2 = guiGraphics.m_280182_()/2;
            // The division runs before the multiply, so a GUI height of 481 gives 120 * 3 = 360,
            // about three quarters of the way down.
            int pY2 = guiGraphics.m_280206_()/4*3;

            // The frame is the top 180x18 region of the 180x25 texture, centred on pX2 by the
            // 90-pixel offset.
            guiGraphics.m_280163_(HUD, pX2 - 90, pY2, 0,0, 180, 18,180, 25);


            float ratio = (float) compoundTag.m_128451_("sbsd.sb.madness") / player.m_21233_();
            // The fill sits 18 right and 6 down inside the frame and reads texture rows 18 to 24.
            // Madness 10 over 20 health gives a width of (int)(0.5 * 158) = 79 pixels.
            guiGraphics.m_280163_(HUD, pX2 - 90 + 18, pY2 + 6, 0,18, (int) (ratio*158), 7,180, 25);
        }
    }
}
