// Stand-in for Draconic Evolution's ShieldControlEntity: a shield that spends its points on the damage it blocks (not the real class).
package com.brandon3055.draconicevolution.api.modules.entities;

import com.brandon3055.draconicevolution.api.modules.ModuleTypes;
import com.brandon3055.draconicevolution.api.modules.lib.ModuleEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class ShieldControlEntity extends ModuleEntity {
    private double shieldPoints;

    public ShieldControlEntity(double shieldPoints) {
        super(ModuleTypes.SHIELD_CONTROLLER);
        this.shieldPoints = shieldPoints;
    }

    public double getShieldPoints() {
        return shieldPoints;
    }

    /** At the attack stage: a shield with points for the whole hit takes it and cancels the attack. */
    public void tryBlockDamage(LivingAttackEvent event) {
        float damage = applyDamageModifiers(event.getSource(), event.getAmount());
        if (shieldPoints >= damage) {
            shieldPoints -= damage;
            event.setCanceled(true);
        }
    }

    /**
     * At the damage stage: the points take what they can of the hit (after the shield's modifiers); a
     * hit taken whole cancels the event, otherwise the amount left over stays on it.
     */
    public void tryBlockDamage(LivingDamageEvent event) {
        float damage = applyDamageModifiers(event.getSource(), event.getAmount());
        if (shieldPoints >= damage) {
            shieldPoints -= damage;
            event.setCanceled(true);
        } else {
            event.setAmount(damage - (float) shieldPoints);
            shieldPoints = 0.0D;
        }
    }

    /** The damage as the shield counts it; the stand-in shield has no modifiers. */
    private float applyDamageModifiers(DamageSource source, float damage) {
        return damage;
    }
}
