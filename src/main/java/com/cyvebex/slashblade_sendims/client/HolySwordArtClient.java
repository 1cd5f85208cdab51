/*
 * During client setup, registers three animations for the holy sword arts in the
 * PlayerAnimationOverrider map, if playeranimator is loaded. All three read different numeric
 * ranges from the same slashblade player_motion.vmd file.
 */
package com.cyvebex.slashblade_sendims.client;

import com.cyvebex.slashblade_sendims.sa.HolySwordArts;

import java.util.Map;

import mods.flammpfeil.slashblade.compat.playerAnim.PlayerAnimationOverrider;
import mods.flammpfeil.slashblade.compat.playerAnim.VmdAnimation;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class HolySwordArtClient {
    private HolySwordArtClient() {}

    @SubscribeEvent
    public static void animations(FMLClientSetupEvent event) {
        if (!ModList.get().isLoaded("playeranimator")) return;
        // enqueueWork defers the map writes to the main thread, after the parallel setup work.
        event.enqueueWork(() -> {
            ResourceLocation motion = new ResourceLocation("slashblade", "model/pa/player_motion.vmd");
            Map<ResourceLocation, VmdAnimation> animations = PlayerAnimationOverrider.getInstance().getAnimation();
            // put replaces any existing entry under the same key. CALIBURN_FINISH and EXCALIBUR
            // share 1600 and differ only in the second bound, 1621 versus 1618.
            animations.put(HolySwordArts.CALIBURN, new VmdAnimation(motion, 400.0D, 409.0D, false));
            animations.put(HolySwordArts.CALIBURN_FINISH, new VmdAnimation(motion, 1600.0D, 1621.0D, false));
            animations.put(HolySwordArts.EXCALIBUR, new VmdAnimation(motion, 1600.0D, 1618.0D, false));
        });
    }
}
