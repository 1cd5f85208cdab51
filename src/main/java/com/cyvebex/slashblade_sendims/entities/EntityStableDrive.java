/*
 * Spawns a drive projectile that adds the owner's concentration rank and blade refine level to its
 * damage when it hits an entity. On the server, doSlash works out one spawn point from the
 * shooter's eye height, facing and offset. It then spawns num + 1 drives, each with its own random
 * speed, the held blade's effect colour and the shooter's rank. On an entity hit, m_5790_ builds
 * the damage source, may set the target on fire and takes damage from calculateDamage. Stun,
 * enchantment effects, potion effects and sounds follow only if the damage actually lands.
 */
package com.cyvebex.slashblade_sendims.entities;

import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;

import mods.flammpfeil.slashblade.ability.StunManager;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.concentrationrank.IConcentrationRank;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.entity.Projectile;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.KnockBacks;
import mods.flammpfeil.slashblade.util.VectorHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public class EntityStableDrive extends EntityDrive {

    public EntityStableDrive(EntityType<? extends Projectile> type, Level world) {
        super((EntityType) type, world);
    }

    /**
     * Half of the rank plus refine sum is added in double arithmetic, so odd sums keep the half;
     * for example, value 4, rank 3 and refine 2 give 4 + 5 / 2.0 = 6.5.
     */
    static float calculateDamage(double value, int rankLevel, int refineLevel){
        return (float) (value + ((double) rankLevel+refineLevel)/2.0);
    }

    public static void doSlash(LivingEntity shooter, float roll, int lifetime, Vec3 offset,
                               boolean critical, double damage, KnockBacks knockback, float speed, float speed2, int num){
        // Spawning happens only on the server; a client-side call does nothing.
        if(shooter.m_9236_().m_5776_())
            return;

        // If the held item has no blade state, the fallback colour 0xFF3333FF is used.
        int colorCode2 = shooter.m_21205_().getCapability(ItemSlashBlade.BLADESTATE)
                .map(b -> b.getEffectColor().getRGB()).orElse(0xFF3333FF);

        Vec3 spawnVec = shooter.m_20182_()
                .m_82520_(0, shooter.m_20192_() * 0.75, 0)
                .m_82549_(shooter.m_20154_().m_82490_(0.3f));
        // The offset's y component moves the spawn point along the vector for pitch -90 at the
        // shooter's yaw.
        spawnVec = spawnVec
                .m_82549_(VectorHelper.getVectorForRotation(-90.0f, shooter.m_5675_(0))
                        .m_82490_(offset.f_82480_)
                );
        // The offset's z component moves the spawn point sideways, along yaw + 90 with level
        // pitch.
        spawnVec = spawnVec
                .m_82549_(VectorHelper.getVectorForRotation(0.0f, shooter.m_5675_(0) + 90.0f)
                        .m_82490_(offset.f_82481_)
                );
        spawnVec = spawnVec
                .m_82549_(shooter.m_20154_().m_82490_(offset.f_82481_));
        // The bound is inclusive, so num 0 spawns one drive. Every drive shares the spawn point
        // and look direction and differs only in speed.
        for(int i = 0; i <= num; i++){
            EntityStableDrive dcwd = new EntityStableDrive(SBSDEntities.STABLE_DRIVE.get(), shooter.m_9236_());
            // The speed is a random float between speed and speed2 from the level's random source.
            // It is both stored on the drive and used as its launch speed, with zero inaccuracy.
            float speed3 = Mth.m_216283_(dcwd.m_9236_().m_213780_(), speed, speed2);
            dcwd.m_6034_(spawnVec.f_82479_, spawnVec.f_82480_, spawnVec.f_82481_);
            dcwd.setDamage(damage);
            dcwd.setSpeed(speed3);
            Vec3 velocity = shooter.m_20154_();
            dcwd.m_6686_(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, speed3, 0);
            dcwd.m_5602_(shooter);
            dcwd.setRotationRoll(roll);
            dcwd.setColor(colorCode2);
            dcwd.setIsCritical(critical);
            dcwd.setKnockBack(knockback);
            dcwd.setLifetime(lifetime);
            // The rank is set only when the shooter has the rank capability; otherwise the drive
            // keeps its default rank.
            shooter.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(t -> {
                dcwd.setRank(t.getRankLevel(shooter.m_9236_().m_46467_()));
            });
            shooter.m_9236_().m_7967_(dcwd);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();

        DamageSource ds;
        Entity shooter = this.getShooter();
        if (shooter == null) {
            // With no shooter, the drive serves as both the direct and the indirect source of the
            // damage.
            ds = m_269291_().m_269104_( this, this);
        } else {
            ds = m_269291_().m_269104_(this, shooter);

            // For a multipart entity, the parent is recorded as the last hurt mob rather than the
            // part that was struck.
            if (shooter instanceof LivingEntity) {
                ((LivingEntity)shooter).m_21335_(target instanceof PartEntity<?> ?
                        ((PartEntity<?>) target).getParent() : target);
            }
        }

        // The target's fire ticks are saved so they can be restored if the damage is rejected.
        int prevFire = target.m_20094_();
        if(m_6060_() && !(target instanceof EnderMan))
            target.m_20254_(5);
        // Invulnerability time is cleared so that back-to-back drives are not blocked by the
        // previous hit.
        target.f_19802_ = 0;

        // An owner that is not a Player gets rank NONE and refine 0.
        int rankLevel = IConcentrationRank.ConcentrationRanks.NONE.level;
        int refineLevel = 0;
        if(m_19749_() instanceof Player p){
            rankLevel = p.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT)
                    .map(c -> c.getRank(p.m_9236_().m_46467_()).level)
                    .orElse(IConcentrationRank.ConcentrationRanks.NONE.level);
            refineLevel = p.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).map(state -> state.getRefine()).orElse(0);
        }
        float rawDamage = calculateDamage(getDamage(), rankLevel, refineLevel);

        // On a failed hurt call, only the fire ticks are undone; the invulnerability reset stays.
        if (!target.m_6469_(ds, rawDamage)) {
            target.m_7311_(prevFire);
        } else {
            // The remaining effects go to the parent of a multipart target.
            target = target instanceof PartEntity<?> ?
                    ((PartEntity<?>) target).getParent() : target;

            if (target instanceof LivingEntity livingtarget) {
                //add stun
                //This should work after isDamage to check if this EntityDrive damage it successfully
                StunManager.setStun(livingtarget);
                if (!this.m_9236_().m_5776_() && shooter instanceof LivingEntity livingShooter) {
                    EnchantmentHelper.m_44823_(livingtarget, livingShooter);
                    EnchantmentHelper.m_44896_(livingShooter, livingtarget);
                }
                affectEntity(livingtarget, getPotionEffects(), 1.0);
                // A feedback sound plays only to a server player shooter who hits another player.
                if(target instanceof Player && shooter != target && shooter instanceof ServerPlayer) {
                    ServerPlayer entityplayermp = (ServerPlayer)shooter;
                    entityplayermp.m_6330_(getHitEntityPlayerSound(), SoundSource.PLAYERS, 0.18f, 0.45f);
                }
            }
            // The pitch is 1.2 divided by a value between 0.9 and 1.1, so roughly 1.09 to 1.33.
            this.m_5496_(this.getHitEntitySound(), 1.0F, 1.2F / (this.f_19796_.m_188501_() * 0.2F + 0.9F));
        }
    }
}
