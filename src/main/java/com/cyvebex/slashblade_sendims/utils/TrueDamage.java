/*
 * Defines a mod damage type key and builds damage sources of that type credited to an attacker. It
 * deals that damage through the target's normal hurt method, and guards against re-entry with a
 * flag in the attacker's persistent data.
 */
package com.cyvebex.slashblade_sendims.utils;

import com.cyvebex.slashblade_sendims.SenDims;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

public final class TrueDamage {
    public static final ResourceKey<DamageType> TYPE =
            ResourceKey.m_135785_(Registries.f_268580_, SenDims.prefix("true_damage"));
    /**
     * This key is present on the attacker only while deal is running.
     */
    private static final String ACTIVE = "sbsd.damage.true_damage_active";

    private TrueDamage() {}

    public static DamageSource source(LivingEntity attacker) {
        return new DamageSource(attacker.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_).m_246971_(TYPE), attacker);
    }

    public static boolean isTrueDamage(DamageSource source) {
        return source.m_276093_(TYPE);
    }

    /** 通过普通 LivingEntity#hurt 造成真实伤害；攻击者身上的标记防止重入。 */
    public static boolean deal(LivingEntity attacker, LivingEntity target, float amount) {
        // Rejects NaN, infinite and non-positive amounts, self-hits, and dead targets.
        if (!Float.isFinite(amount) || amount <= 0.0F || target == attacker || !target.m_6084_()) {
            return false;
        }
        CompoundTag data = attacker.getPersistentData();
        // A nested deal by the same attacker, such as one started from within this hurt call,
        // returns false.
        if (data.m_128471_(ACTIVE)) {
            return false;
        }
        data.m_128379_(ACTIVE, true);
        try {
            // 清除无敌帧，使本次伤害不被跳过。
            target.f_19802_ = 0;
            return target.m_6469_(source(attacker), amount);
        } finally {
            // Removed in finally, so an exception from hurt does not leave the attacker locked
            // out.
            data.m_128473_(ACTIVE);
        }
    }
}
