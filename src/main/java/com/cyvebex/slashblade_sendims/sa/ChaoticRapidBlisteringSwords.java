/*
 * Spawns a volley of ten delayed sword entities around an attacker for a blade special attack.
 * Nothing is spawned unless the held item has the blade-state capability. Each sword shares the
 * same damage, speed, critical flag and colour, gets a delay one tick larger than the last, and is
 * placed at a random offset on alternating sides of the attacker.
 */
package com.cyvebex.slashblade_sendims.sa;

import com.cyvebex.slashblade_sendims.entities.EntityChaoticBlisteringSwords;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ChaoticRapidBlisteringSwords {
    private ChaoticRapidBlisteringSwords() {}

    public static void doSlash(LivingEntity attacker, boolean isCharge,
                               float swordSpeed) {
        // Default colour when the caller gives none.
        doSlash(attacker, 0x730D05, isCharge, swordSpeed);
    }

    public static void doSlash(LivingEntity attacker, int color,
                               boolean isCharge, float swordSpeed) {
        if (attacker.m_9236_().m_5776_()) return;

        // The state itself is not read; it only gates the volley.
        attacker.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
            Level level = attacker.m_9236_();
            // Scales with the attack-damage attribute, e.g. 10 gives 4 + 12 = 16.
            double damage = 4 + 1.2 * attacker.m_21133_(Attributes.f_22281_);
            int ritualCount = 10;

            for (int i = 0; i < ritualCount; i++) {
                // Delays run 20..29, staggering the swords one tick apart.
                int delay = 20 + i;
                EntityChaoticBlisteringSwords entity =
                        new EntityChaoticBlisteringSwords(SBSDEntities.CHAOTIC_BLISTERING_SWORDS.get(), level);

                level.m_7967_(entity);
                entity.setSpeed(swordSpeed);
                entity.setIsCritical(isCharge);
                entity.m_5602_(attacker);
                entity.setColor(color);
                entity.setRoll(0.0F);
                entity.setDamage(damage);
                entity.m_7998_(attacker, true);
                entity.setDelay(delay);

                // Alternate swords between the attacker's left and right side
                boolean side = entity.getDelay() % 2 == 0;
                final RandomSource random = level.m_213780_();
                // Offsets lie in world axes, not the attacker's facing: X magnitude in [0, 2.5), Y
                // in [0, 2), Z in [0, 0.5).
                final double offsetX = random.m_188500_() * 2.5D * ( side ? 1.0D : - 1.0D );
                final double offsetY = random.m_188501_() * 2.0F;
                final double offsetZ = random.m_188501_() * 0.5D;
                final Vec3 placement = new Vec3(offsetX, offsetY, offsetZ);
                entity.m_146884_(attacker.m_20182_().m_82549_(placement));
                entity.setOffset(placement);

                // The sound plays once per sword, ten times per call.
                attacker.m_5496_(SoundEvents.f_11757_, 0.20F, 1.45F);
            }
        });
    }
}
