/*
 * Special effect whose onDoSlash, on each call, may cost the player experience in exchange for a
 * knowledge mob effect. It then launches a yellow slash-wave entity aligned with the player's view
 * and sends gold and white dust particles.
 */
package com.cyvebex.slashblade_sendims.se;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.joml.Vector3f;

public class BlessingAndBane extends SpecialEffect {
  public static final DustColorTransitionOptions GOLDEN_SMOKE = new DustColorTransitionOptions(
      new Vector3f(1f, 0.84f, 0f),
      new Vector3f(0.8f, 0.6f, 0f),
      1.2F);

  public static final DustColorTransitionOptions WHITE_SMOKE = new DustColorTransitionOptions(
      new Vector3f(1f, 1f, 1f),
      new Vector3f(0.8f, 0.8f, 0.8f),
      1.2F);
  public BlessingAndBane() {
    // Value 40 is passed to the parent special effect.
    super(40);
  }
  public static void onDoSlash(ServerPlayer player) {
    ServerLevel level = player.m_284548_();
    // A 15% chance per slash.
    if (player.m_217043_().m_188501_() < 0.15f) {
      // Integer division makes the cost 10 at f_36078_ 0, 20 at 40, and capped at 30 from 80
      // upward.
      int expToConsume = 10 + Math.min(20, player.f_36078_ / 4);
      player.m_6756_(-expToConsume);
      // 100 ticks at amplifier 1.
      player.m_7292_(new MobEffectInstance((MobEffect) ALObjects.MobEffects.KNOWLEDGE.get(), 100, 1));
    }

    EntitySlashEffect wave = new EntitySlashEffect(SlashBlade.RegistryEvents.SlashEffect, level);
    // The wave starts at the player's x and z, with y raised by half of the player's m_20192_
    // value.
    wave.m_6034_(player.m_20185_(), player.m_20186_() + (player.m_20192_() / 2.0d), player.m_20189_());
    wave.setDamage(0.25);
    wave.setRank(7);
    wave.setBaseSize(1.25f);
    wave.m_146922_(player.m_146908_());
    wave.m_146926_(player.m_146909_());
    // A random roll between 0 and 360 degrees gives each wave a different tilt.
    wave.setRotationRoll(player.m_217043_().m_188501_() * 360f);
    wave.setColor(0xFFFF55);

    wave.m_5602_(player);
    level.m_7967_(wave);

    // Six gold and two white particles at the player's mid-height, spread 0.5 on each axis.
    level.m_8767_(GOLDEN_SMOKE,
        player.m_20185_(),
        player.m_20186_() + (player.m_20206_() / 2.0d),
        player.m_20189_(),
        6,
        0.5,
        0.5,
        0.5,
        0.05);
    level.m_8767_(WHITE_SMOKE,
        player.m_20185_(),
        player.m_20186_() + (player.m_20206_() / 2.0d),
        player.m_20189_(),
        2,
        0.5,
        0.5,
        0.5,
        0.05);
  }
}
