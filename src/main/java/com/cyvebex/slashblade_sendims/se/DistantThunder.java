/*
 * Adds true damage to magic hits, growing with the squared Manhattan distance between the target
 * and the attacking player. The factor is capped at 30% of the original damage. Non-magic damage
 * is left unchanged.
 */
package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.utils.TrueDamage;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DistantThunder extends SpecialEffect {
  public DistantThunder() {
    super(75);
  }
  public static void onLivingHurt(ServerPlayer player, LivingEntity target, float originalDamage, boolean isMagic) {
    if (isMagic) {
      double mDist = manhattanDistance(target.m_20182_(), player.m_20182_());
      // The factor is 1.75e-5 × d², capped at 0.3, which is reached once d is about 131. At d =
      // 100 the factor is 0.175, so an original 20 adds 3.5.
      float extraDamage = (float) (originalDamage * Math.min(0.3f, 1.75e-5d * mDist * mDist));
      DamageSource extraDamageSource = TrueDamage.source(player);
      target.f_19802_ = 0;
      target.m_6469_(extraDamageSource, extraDamage);
    }
  }

  /**
   * The sum of the absolute x, y and z differences. For example, (0,0,0) and (3,4,0) give 7.
   */
  public static double manhattanDistance(Vec3 self, Vec3 other) {
    return Math.abs(self.f_82479_ - other.f_82479_) +
        Math.abs(self.f_82480_ - other.f_82480_) +
        Math.abs(self.f_82481_ - other.f_82481_);
  }
}
