/*
 * Runs Twilight Forest progression checks that are driven by mod config. It decides pedestal
 * access from an advancement, maps entity types to the advancement that gates their boss spawner,
 * and tests whether an eligible player is near a position. It also applies extra acid-rain effects
 * and reports whether thorns are breakable. The spawner gate map is parsed from a config list only
 * when needed, and is rebuilt only when the config returns a different list object.
 */
package com.cyvebex.slashblade_sendims.twilight;

import com.cyvebex.slashblade_sendims.config.SenDimsConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import twilightforest.init.custom.Enforcement;
import twilightforest.init.custom.Restrictions;
import twilightforest.util.PlayerHelper;

public final class TwilightProgression {
    /**
     * Holds the list object the current cache was built from, compared by reference rather than
     * content.
     */
    private static List<? extends String> cachedGateConfig;
    /**
     * Starts empty, so a lookup before the first parse cannot fail.
     */
    private static Map<ResourceLocation, ResourceLocation> cachedGates = Map.of();

    private TwilightProgression() {}

    /** A player may use the pedestal when no advancement is configured or they have the configured one. */
    public static boolean isPedestalEligible(Player player) {
        // If the configured string gives a null id, the pedestal is open to every player.
        ResourceLocation advancement = ResourceLocation.m_135820_(SenDimsConfig.TF_PEDESTAL_ADVANCEMENT.get());
        return advancement == null || PlayerHelper.doesPlayerHaveRequiredAdvancements(player, advancement);
    }

    @Nullable
    public static ResourceLocation spawnerGate(EntityType<?> type) {
        // Yields null for an unregistered type, and also for a type with no gate entry.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return id == null ? null : gates().get(id);
    }

    /**
     * Synchronized because both cache fields are static, and a rebuild writes both of them.
     */
    private static synchronized Map<ResourceLocation, ResourceLocation> gates() {
        List<? extends String> config = SenDimsConfig.TF_BOSS_SPAWNER_GATES.get();
        // A reloaded config hands back a new list and triggers a reparse, while the same list
        // object reuses the cache.
        if (config != cachedGateConfig) {
            var parsed = new HashMap<ResourceLocation, ResourceLocation>();
            for (String entry : config) {
                int split = entry.indexOf('=');
                // Skips entries without '=' (index -1) and entries with an empty key ('=' at index
                // 0), so "a:b=c:d" maps a:b to c:d but "=c:d" is ignored.
                if (split <= 0) continue;
                ResourceLocation entity = ResourceLocation.m_135820_(entry.substring(0, split).trim());
                ResourceLocation advancement = ResourceLocation.m_135820_(entry.substring(split + 1).trim());
                // Entries where either side gives a null id are dropped, and a later duplicate key
                // overwrites an earlier one.
                if (entity != null && advancement != null) parsed.put(entity, advancement);
            }
            // Publishes an immutable copy first and records the source list last, so an exception
            // during parsing leaves the old cache in use.
            cachedGates = Map.copyOf(parsed);
            cachedGateConfig = config;
        }
        return cachedGates;
    }

    /** Any living, non-spectator player in range who is creative or has the advancement. */
    public static boolean anyEligiblePlayerInRange(Level level, BlockPos pos, double range,
                                                   ResourceLocation advancement) {
        // Compares squared distances to avoid a square root, so a range of 8 is tested against 64.
        double rangeSqr = range * range;
        for (Player player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) continue;
            // Distance is measured to the centre of the block, hence the +0.5 on each axis.
            if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > rangeSqr) continue;
            // Creative players pass without the advancement check.
            if (player.m_7500_()
                    || PlayerHelper.doesPlayerHaveRequiredAdvancements(player, advancement)) return true;
        }
        return false;
    }

    /**
     * In acid-rain restricted biomes, applies slowness and mining fatigue,
     * with amplifiers and duration from config.
     */
    public static void applyAcidRainExtras(Player player, ServerLevel level) {
        // Looks up the restriction for the biome at the player's block position, and does nothing
        // when there is none.
        Restrictions.getRestrictionForBiome(level.m_204166_(player.m_20183_()).m_203334_(), player)
                .ifPresent(restriction -> {
                    // Only the acid-rain enforcement adds these effects; other restrictions return
                    // early.
                    if (!restriction.enforcement().m_135782_()
                            .equals(Enforcement.ACID_RAIN.getId())) return;
                    int ticks = SenDimsConfig.TF_ACID_RAIN_EFFECT_TICKS.get();
                    addEffect(player, MobEffects.f_19597_,
                            SenDimsConfig.TF_ACID_RAIN_SLOWNESS.get(), ticks);
                    addEffect(player, MobEffects.f_19599_,
                            SenDimsConfig.TF_ACID_RAIN_MINING_FATIGUE.get(), ticks);
                });
    }

    private static void addEffect(Player player, MobEffect effect,
                                  int amplifier, int ticks) {
        // A negative configured amplifier turns that effect off, and 0 gives level I.
        if (amplifier >= 0) {
            player.m_7292_(new MobEffectInstance(effect, ticks, amplifier, false, true));
        }
    }

    public static boolean thornsBreakable() {
        // Reads the config on each call, so changes take effect without a cache.
        return SenDimsConfig.TF_THORNS_BREAKABLE.get();
    }
}
