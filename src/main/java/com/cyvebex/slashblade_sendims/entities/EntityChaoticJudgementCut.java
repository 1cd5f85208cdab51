/*
 * Drives a judgement-cut entity whose m_8119_ replaces the inherited one with its own sequence:
 * two one-time flag checks, particles from ChaoticSlashArtEffects, a few early sounds, and then,
 * while a shooter is set, periodic area hits through ChaoticAttackManager plus extra slash effects
 * for critical cuts. tryDespawn runs last on every call, after all of that work.
 */
package com.cyvebex.slashblade_sendims.entities;

import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;
import com.cyvebex.slashblade_sendims.utils.ChaoticAttackManager;
import com.cyvebex.slashblade_sendims.utils.ChaoticSlashArtEffects;

import mods.flammpfeil.slashblade.entity.EntityJudgementCut;
import mods.flammpfeil.slashblade.entity.Projectile;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

public class EntityChaoticJudgementCut extends EntityJudgementCut
{
    public EntityChaoticJudgementCut(EntityType<? extends Projectile> type, Level worldIn)
    {
        super(type, worldIn);
    }

    @Override
    public void m_8119_()
    {
        // f_150164_ is set right after the m_146852_ call, so that event fires only on the first
        // pass.
        if (!f_150164_)
        {
            this.m_146852_(GameEvent.f_157778_, this.m_19749_());
            this.f_150164_ = true;
        }

        if (!f_37246_)
        {
            this.f_37246_ = this.m_37276_();
        }

        this.m_6075_();

        ChaoticSlashArtEffects.spawnJudgementCutParticles(this, this.f_19796_);

        // Only the even values 0, 2, 4 and 6 pass, so at most four sounds play.
        if (this.f_19797_ < 8 && this.f_19797_ % 2 == 0) {
            this.m_5496_(getHitEntitySound(), 0.2F, 0.5F + 0.25F * this.f_19796_.m_188501_());
        }

        if (this.getShooter() != null)
        {
            // The area attack runs on every even value of f_19797_; critical cuts use toss
            // knockback and the others use cancel.
            if (this.f_19797_ % 2 == 0)
            {
                KnockBacks kb = this.getIsCritical() ? KnockBacks.toss : KnockBacks.cancel;
                ChaoticAttackManager.areaAttack(this, kb.action, 4, true, false, 0.16f, null);
            }

            // f_19797_ values 1, 2 and 3 spawn three effects with yaw 120, 240 and 360 plus
            // getSeed(), which places them a third of a turn apart.
            if (this.getIsCritical() && this.f_19797_ > 0 && this.f_19797_ <= 3)
            {
                EntityChaoticSlashEffect aoe = new EntityChaoticSlashEffect(SBSDEntities.CHAOTIC_SLASH_EFFECT.get(), this.m_9236_());
                aoe.m_19890_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 120.0F * this.f_19797_ + this.getSeed(), 0.0F);
                aoe.setRotationRoll(30.0f);
                aoe.m_5602_(this.getShooter());
                aoe.setMute(false);
                aoe.setIsCritical(true);
                aoe.setDamage(0.1f);

                aoe.setColor(this.getColor());
                aoe.setBaseSize(1);
                aoe.setKnockBack(KnockBacks.cancel);
                aoe.setIndirect(true);
                aoe.setRank(this.getRank());
                this.m_9236_().m_7967_(aoe);
            }
        }

        this.tryDespawn();
    }
}
