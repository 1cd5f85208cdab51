/*
 * Turns distinct hit targets into a periodic action point refill. Each hit appends the victim's
 * UUID to a long array in the player's persistent data, using NamelessSeries.appendUnique. Each
 * player tick adds the number of stored UUIDs to a persisted charge and then clears the list. Once
 * the charge reaches the threshold it resets to zero, and a share of the Uma soul's maximum action
 * points is restored. Particles and sound play only when that restore happened.
 */
package com.cyvebex.slashblade_sendims.se;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.tracen.umapyoi.api.UmapyoiAPI;
import net.tracen.umapyoi.utils.UmaSoulUtils;

public class NamelessSovereignty extends SpecialEffect {

    public NamelessSovereignty() {
        super(50);
    }

    public static void onHit(ServerPlayer player, LivingEntity target) {
        CompoundTag data = player.getPersistentData();
        long[] targets = data.m_128467_("sbsd.se.nameless.targets");
        data.m_128388_("sbsd.se.nameless.targets", NamelessSeries.appendUnique(targets, target.m_20148_()));
    }

    public static void onPlayerTick(ServerPlayer player, int threshold, double apRatio) {
        CompoundTag data = player.getPersistentData();
        // Each stored UUID takes two longs.
        int unique = data.m_128467_("sbsd.se.nameless.targets").length / 2;
        int charge = data.m_128451_("sbsd.se.nameless.charge");
        if (unique > 0) {
            charge += unique;
            // Because the list is cleared here, uniqueness only spans the hits collected between
            // two ticks; a target hit again in a later tick adds to the charge again.
            data.m_128473_("sbsd.se.nameless.targets");
        }

        boolean restored = false;
        if (charge >= threshold) {
            // The charge resets even when restoreActionPoint returns false, so a missing soul or a
            // zero restore forfeits the accumulated count.
            charge = 0;
            restored = restoreActionPoint(player, apRatio);
        }
        data.m_128405_("sbsd.se.nameless.charge", charge);

        if (restored && player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    20, 0.5, 0.6, 0.5, 0.08);
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11739_, SoundSource.PLAYERS, 0.8f, 1.6f);
        }
    }

    private static boolean restoreActionPoint(ServerPlayer player, double ratio) {
        ItemStack soul = UmapyoiAPI.getUmaSoul(player);
        if (soul == null || soul.m_41619_()) return false;

        int max = UmaSoulUtils.getMaxActionPoint(soul);
        // Example: a max of 100 and a ratio of 0.15 give 15 points; a ratio small enough to round
        // to 0 skips the restore and returns false.
        int restore = (int) Math.round(max * ratio);
        if (restore <= 0) return false;

        UmaSoulUtils.addActionPoint(soul, restore);
        return true;
    }
}
