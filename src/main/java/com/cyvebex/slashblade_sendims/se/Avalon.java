/*
 * Grants a short invulnerability window on the server when a slash-blade charge reaches exactly
 * TRIGGER_CHARGE_TICKS and the Avalon special effect is active on an intact, unsealed blade.
 * onCharge only filters the event. tryGrant enforces the cooldown through a game-time value stored
 * in the player's persistent data, then applies the mob effect and the slash-blade untouchable
 * state for the same duration, and plays particles and a sound.
 */
package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;

import mods.flammpfeil.slashblade.ability.Untouchable;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * 阿瓦隆(Avalon):拔刀劍蓄力滿 {@link #TRIGGER_CHARGE_TICKS} tick 時,授予 {@link #INVULNERABLE_TICKS} tick
 * 的無敵與阿瓦隆效果,並播放金藍粒子與音效。
 * <ul>
 *   <li>劍已損壞或封印時不觸發。</li>
 *   <li>冷卻 {@link #COOLDOWN_TICKS} tick(6 秒),以玩家持久資料記下下次可用 game-time;冷卻中不發動。</li>
 * </ul>
 * <p>僅於服端觸發。</p>
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class Avalon {

  private Avalon() {}

  /** 蓄力滿此 tick 數時觸發。 */
  public static final int TRIGGER_CHARGE_TICKS = 15;
  /** 無敵時間。 */
  public static final int INVULNERABLE_TICKS = 20;
  /** 下次可用冷卻。 */
  public static final int COOLDOWN_TICKS = 120;

  /** 持久資料鍵:下次可用 game-time。 */
  public static final String NEXT_READY = "sbsd.se.avalon.next_ready";

  private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(1.0F, 0.86F, 0.45F), 1.0F);
  private static final DustParticleOptions BLUE = new DustParticleOptions(new Vector3f(0.45F, 0.65F, 1.0F), 0.9F);

  @SubscribeEvent
  public static void onCharge(SlashBladeEvent.ChargeActionEvent event) {
    if (!(event.getEntityLiving() instanceof ServerPlayer player)) {
      return;
    }
    // The test is for equality, so it fires once per charge, at tick 15, and not on every later
    // tick while charging continues.
    if (event.getChargeTicks() != TRIGGER_CHARGE_TICKS) {
      return;
    }
    ISlashBladeState state = event.getSlashBladeState();
    if (state == null || state.isBroken() || state.isSealed()
        || !SEEventHandlers.isSEActive(state, player.f_36078_, SBSDSpecialEffects.AVALON)) {
      return;
    }
    tryGrant(player);
  }

  /** 冷卻已過時授予阿瓦隆並回傳 true;冷卻中回傳 false。 */
  public static boolean tryGrant(ServerPlayer player) {
    long now = player.m_9236_().m_46467_();
    // Triggering at game time T stores T + 120. A charge at T + 119 is refused, and one at T + 120
    // passes.
    if (now < player.getPersistentData().m_128454_(NEXT_READY)) {
      return false;
    }
    // The next-ready time is written before the effects are applied, so the cooldown starts from
    // this grant.
    player.getPersistentData().m_128356_(NEXT_READY, now + COOLDOWN_TICKS);
    // Lasts 20 ticks at amplifier 0, not ambient, with particles hidden and the icon shown.
    player.m_7292_(new MobEffectInstance((MobEffect) SBSDMobEffects.AVALON.get(), INVULNERABLE_TICKS, 0, false, false, true));
    // Uses the same 20 ticks, so the mob effect and the untouchable state end together.
    Untouchable.setUntouchable(player, INVULNERABLE_TICKS);
    ServerLevel level = player.m_284548_();
    // 26 gold puffs, then 12 smaller blue ones with a slightly tighter spread, centred one block
    // above the player's feet.
    level.m_8767_(GOLD, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
        26, 0.5, 0.8, 0.5, 0.02);
    level.m_8767_(BLUE, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
        12, 0.4, 0.7, 0.4, 0.01);
    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
        SoundEvents.f_11739_, SoundSource.PLAYERS, 0.6F, 1.6F);
    return true;
  }
}
