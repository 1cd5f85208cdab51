/*
 * Holds the static combat helpers for the warden. Each strike collects living entities from a box
 * around a center and keeps those that pass canHit and a shape test (circle, sector or both). It
 * damages them through hurt, then spawns slash effects, dust and sounds. Damage is the warden's
 * attribute value times a multiplier, plus a flat bonus chosen by phase. The shape tests measure
 * horizontal distance to an entity's bounding box, so a wide entity is hit once its edge enters
 * the area. Particle calls run only on a ServerLevel, while sounds are played either way.
 */
package com.cyvebex.slashblade_sendims.entities.boss;

import com.cyvebex.slashblade_sendims.entities.EntityVisualSlashEffect;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

final class WardenCombat {
    static final int BLUE_COLOR = 0x3FA9FF;
    static final int RED_COLOR = 0xFF3B3B;
    private static final Vector3f BLUE_DUST = new Vector3f(0.25F, 0.66F, 1.0F);
    private static final Vector3f RED_DUST = new Vector3f(1.0F, 0.23F, 0.23F);
    /**
     * Indexed directly by getPhase(), so phases must be 0, 1 or 2.
     */
    private static final float[] PHASE_BONUS = {0.0F, 1.5F, 2.5F};

    private WardenCombat() {
    }

    /**
     * Rejects the warden itself, armor stands and entities failing the state checks below, then
     * players for which m_7500_ holds, and finally anything the warden's m_7307_ accepts.
     */
    static boolean canHit(TwilightBladeWarden warden, LivingEntity entity) {
        if (entity == warden || !entity.m_6084_() || entity.m_5833_() || entity instanceof ArmorStand) {
            return false;
        }
        if (entity instanceof Player player && player.m_7500_()) {
            return false;
        }
        return !warden.m_7307_(entity);
    }

    static boolean hurt(TwilightBladeWarden warden, LivingEntity target, float multiplier) {
        // Example: attribute value 10, multiplier 1.2, phase 2 gives 10 * 1.2 + 2.5 = 14.5.
        float amount = (float) warden.m_21133_(Attributes.f_22281_) * multiplier
                + PHASE_BONUS[warden.getPhase()];
        // The boolean from m_6469_ is what hitArea counts.
        return target.m_6469_(warden.m_269291_().m_269333_(warden), amount);
    }

    static int hitArea(TwilightBladeWarden warden, Vec3 center, double radius, Predicate<LivingEntity> inside,
                       float multiplier) {
        // Half-height of the search box is at least 3, matching the upper bound in
        // verticallyInside; radius 10 gives 5.
        double vertical = Math.max(3.0, radius * 0.5);
        // Every extent is padded by one block so entities whose boxes poke past the shape are
        // still fetched; the inside predicate then does the exact test.
        AABB box = new AABB(center, center).m_82377_(radius + 1.0, vertical + 1.0, radius + 1.0);
        List<LivingEntity> victims = warden.m_9236_().m_6443_(LivingEntity.class, box,
                entity -> canHit(warden, entity) && inside.test(entity));
        // Only targets for which hurt returned true are counted.
        int hurt = 0;
        for (LivingEntity victim : victims) {
            if (hurt(warden, victim, multiplier)) {
                hurt++;
            }
        }
        return hurt;
    }

    static double horizontalDistance(Vec3 center, LivingEntity entity) {
        AABB box = entity.m_20191_();
        // Gap from the center to the box along x, zero when the center lies within the box's x
        // span; box 2..3 with center 5 gives max(max(-3, 0), 2) = 2.
        double dx = Math.max(Math.max(box.f_82288_ - center.f_82479_, 0.0), center.f_82479_ - box.f_82291_);
        double dz = Math.max(Math.max(box.f_82290_ - center.f_82481_, 0.0), center.f_82481_ - box.f_82293_);
        return Math.sqrt(dx * dx + dz * dz);
    }

    static boolean verticallyInside(Vec3 center, double radius, LivingEntity entity) {
        AABB box = entity.m_20191_();
        // Accepts boxes whose top is no more than 2 below the center and whose bottom is no higher
        // than max(3, radius / 2) above it; center y 64, radius 10 means top at least 62 and
        // bottom at most 69.
        return box.f_82292_ >= center.f_82480_ - 2.0 && box.f_82289_ <= center.f_82480_ + Math.max(3.0, radius * 0.5);
    }

    static boolean inCircle(Vec3 center, double radius, LivingEntity entity) {
        return horizontalDistance(center, entity) <= radius && verticallyInside(center, radius, entity);
    }

    static boolean inSector(Vec3 origin, float yaw, double radius, double halfAngle, LivingEntity entity) {
        if (!inCircle(origin, radius, entity)) {
            return false;
        }
        double dx = entity.m_20185_() - origin.f_82479_;
        double dz = entity.m_20189_() - origin.f_82481_;
        // Entities within 1.5 blocks of the origin (by position, not box) count as inside at any
        // angle, so ones standing on the warden are not missed.
        if (dx * dx + dz * dz < 1.5 * 1.5) {
            return true;
        }
        // Converts the direction to the target into degrees and shifts it by 90 so it can be
        // compared with the yaw; halfAngle 45 gives a 90-degree cone.
        float toTarget = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        return Math.abs(Mth.m_14177_(toTarget - yaw)) <= halfAngle;
    }

    static void strikeCircle(TwilightBladeWarden warden, Vec3 center, double radius, float multiplier,
                             boolean red) {
        hitArea(warden, center, radius, entity -> inCircle(center, radius, entity), multiplier);
        circleVisual(warden, center, radius, red);
    }

    static void strikeSector(TwilightBladeWarden warden, double radius, double halfAngle, float multiplier,
                             boolean red) {
        // Position and yaw are read once, so every candidate is tested against the same snapshot.
        Vec3 origin = warden.m_20182_();
        float yaw = warden.m_146908_();
        hitArea(warden, origin, radius,
                entity -> inSector(origin, yaw, radius, halfAngle, entity), multiplier);
        sectorVisual(warden, radius, halfAngle, red);
    }

    static void strikeSectorAndCircle(TwilightBladeWarden warden, double sectorRadius, double halfAngle,
                                      double circleRadius, float multiplier, boolean red) {
        Vec3 origin = warden.m_20182_();
        float yaw = warden.m_146908_();
        // The query uses the larger radius so both shapes fit; the shapes are ORed in one
        // predicate, so an entity in both is hurt only once.
        hitArea(warden, origin, Math.max(sectorRadius, circleRadius),
                entity -> inSector(origin, yaw, sectorRadius, halfAngle, entity)
                        || inCircle(origin, circleRadius, entity), multiplier);
        sectorVisual(warden, sectorRadius, halfAngle, red);
        circleVisual(warden, origin, circleRadius, red);
    }

    static void hitContacts(TwilightBladeWarden warden, Set<UUID> alreadyHit, float multiplier) {
        for (LivingEntity entity : warden.contacts(0.6)) {
            // Set.add is false for a UUID already present, so each entity is hurt at most once per
            // set; the caller decides when the set starts fresh.
            if (alreadyHit.add(entity.m_20148_())) {
                hurt(warden, entity, multiplier);
            }
        }
    }

    static void launch(LivingEntity target) {
        Vec3 motion = target.m_20184_();
        // Keeps 20% of horizontal velocity and replaces vertical velocity with 1.15.
        target.m_20334_(motion.f_82479_ * 0.2, 1.15, motion.f_82481_ * 0.2);
        target.f_19812_ = true;
        target.f_19864_ = true;
    }

    static void circleVisual(TwilightBladeWarden warden, Vec3 center, double radius, boolean red) {
        int color = red ? RED_COLOR : BLUE_COLOR;
        // Slash size grows with radius but never drops below 0.6; radius 8 gives 2.0.
        float size = (float) Math.max(0.6, radius / 4.0);
        Vec3 slashPos = center.m_82520_(0.0, warden.m_20206_() * 0.5, 0.0);
        // Three slashes 120 degrees apart with pitches -12, 0 and 12; the last argument is true
        // for the second and third.
        for (int i = 0; i < 3; i++) {
            EntityVisualSlashEffect.spawn(warden, slashPos,
                    warden.m_146908_() + i * 120.0F, i * 12.0F - 12.0F, color, size, i > 0);
        }
        groundRing(warden, center, radius, red);
        warden.m_9236_().m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_12317_,
                SoundSource.HOSTILE, 1.5F, red ? 0.6F : 0.9F);
        // Only areas of radius 9 or more add the second sound.
        if (radius >= 9.0) {
            warden.m_9236_().m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11913_,
                    SoundSource.HOSTILE, 0.8F, 0.7F);
        }
    }

    static void sectorVisual(TwilightBladeWarden warden, double radius, double halfAngle, boolean red) {
        int color = red ? RED_COLOR : BLUE_COLOR;
        float size = (float) Math.max(0.6, radius / 4.0);
        // Mid-height of the warden, pushed 0.3 along m_20154_.
        Vec3 slashPos = warden.m_20182_().m_82520_(0.0, warden.m_20206_() * 0.5, 0.0)
                .m_82549_(warden.m_20154_().m_82490_(0.3));
        EntityVisualSlashEffect.spawn(warden, slashPos,
                warden.m_146908_() - 0.5F, 20.0F, color, size, false);
        // Wide arcs (halfAngle 60 or more) get a second slash at pitch 160.
        if (halfAngle >= 60.0) {
            EntityVisualSlashEffect.spawn(warden, slashPos,
                    warden.m_146908_() - 0.5F, 160.0F, color, size, true);
        }
        if (warden.m_9236_() instanceof ServerLevel level) {
            DustParticleOptions dust = new DustParticleOptions(red ? RED_DUST : BLUE_DUST, 1.6F);
            // Dust count scales with arc size, minimum 8; radius 6 with halfAngle 90 gives 21, and
            // the inclusive loop places 22 points.
            int points = Math.max(8, (int) (radius * halfAngle / 25.0));
            for (int i = 0; i <= points; i++) {
                // The +90 undoes the -90 used in inSector, so the arc spans yaw - halfAngle to yaw
                // + halfAngle in the cos/sin frame.
                double angle = Math.toRadians(warden.m_146908_() + 90.0F - halfAngle + (2.0 * halfAngle * i / points));
                double x = warden.m_20185_() + Math.cos(angle) * radius;
                double z = warden.m_20189_() + Math.sin(angle) * radius;
                level.m_8767_(dust, x, warden.m_20186_() + 0.2, z, 1, 0, 0, 0, 0);
            }
        }
        warden.m_9236_().m_6263_(null, warden.m_20185_(), warden.m_20186_(), warden.m_20189_(),
                SoundEvents.f_12317_, SoundSource.HOSTILE, 1.5F, red ? 0.6F : 0.9F);
    }

    static void groundRing(TwilightBladeWarden warden, Vec3 center, double radius, boolean red) {
        if (!(warden.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        DustParticleOptions dust = new DustParticleOptions(red ? RED_DUST : BLUE_DUST, 1.6F);
        // Roughly one dust every 0.7 blocks around the circumference, minimum 16; radius 5 gives
        // (int) 44.88 = 44.
        int points = Math.max(16, (int) (Math.PI * 2.0 * radius / 0.7));
        for (int i = 0; i < points; i++) {
            double angle = Math.PI * 2.0 * i / points;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            level.m_8767_(dust, x, center.f_82480_ + 0.2, z, 1, 0, 0, 0, 0);
            // Every fourth point also gets a second particle half a block up.
            if (i % 4 == 0) {
                level.m_8767_(ParticleTypes.f_123766_, x, center.f_82480_ + 0.5, z, 1, 0, 0, 0, 0);
            }
        }
    }

    static void slashAt(TwilightBladeWarden warden, LivingEntity target, boolean red) {
        int color = red ? RED_COLOR : BLUE_COLOR;
        Vec3 pos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
        // Two crossing slashes at the target's mid-height, 90 degrees apart in yaw with opposite
        // pitches.
        EntityVisualSlashEffect.spawn(warden, pos, warden.m_146908_(), 75.0F, color, 1.2F, false);
        EntityVisualSlashEffect.spawn(warden, pos, warden.m_146908_() + 90.0F, -75.0F, color, 1.2F, true);
        warden.m_9236_().m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_12313_,
                SoundSource.HOSTILE, 1.5F, 0.7F);
    }

    static void dashStart(TwilightBladeWarden warden, boolean red) {
        // The red variant plays at a lower pitch than the blue one.
        warden.m_9236_().m_6263_(null, warden.m_20185_(), warden.m_20186_(), warden.m_20189_(),
                SoundEvents.f_12517_, SoundSource.HOSTILE, 1.2F, red ? 0.7F : 1.1F);
    }

    static void trail(TwilightBladeWarden warden, boolean red) {
        if (warden.m_9236_() instanceof ServerLevel level) {
            DustParticleOptions dust = new DustParticleOptions(red ? RED_DUST : BLUE_DUST, 1.4F);
            // Four dust particles spread around the warden's mid-height.
            level.m_8767_(dust, warden.m_20185_(), warden.m_20186_() + warden.m_20206_() * 0.5,
                    warden.m_20189_(), 4, 0.4, 0.6, 0.4, 0.0);
        }
    }

    static void leapStart(TwilightBladeWarden warden) {
        // Only a sound is played here, with no particles.
        warden.m_9236_().m_6263_(null, warden.m_20185_(), warden.m_20186_(), warden.m_20189_(),
                SoundEvents.f_11893_, SoundSource.HOSTILE, 1.5F, 1.2F);
    }

    static void phaseBurst(TwilightBladeWarden warden) {
        if (warden.m_9236_() instanceof ServerLevel level) {
            // Sixty particles at mid-height, followed by two sounds.
            level.m_8767_(ParticleTypes.f_123810_, warden.m_20185_(),
                    warden.m_20186_() + warden.m_20206_() * 0.5, warden.m_20189_(), 60, 0.8, 1.0, 0.8, 0.25);
        }
        warden.m_9236_().m_6263_(null, warden.m_20185_(), warden.m_20186_(), warden.m_20189_(),
                SoundEvents.f_11739_, SoundSource.HOSTILE, 2.0F, 0.6F);
        warden.m_9236_().m_6263_(null, warden.m_20185_(), warden.m_20186_(), warden.m_20189_(),
                SoundEvents.f_276532_, SoundSource.HOSTILE, 2.0F, 0.5F);
    }

    static void invulnerableShimmer(TwilightBladeWarden warden) {
        if (warden.m_9236_() instanceof ServerLevel level) {
            // Twelve particles per call and no sound.
            level.m_8767_(ParticleTypes.f_123809_, warden.m_20185_(),
                    warden.m_20186_() + warden.m_20206_() * 0.5, warden.m_20189_(), 12, 0.9, 1.1, 0.9, 0.4);
        }
    }
}
