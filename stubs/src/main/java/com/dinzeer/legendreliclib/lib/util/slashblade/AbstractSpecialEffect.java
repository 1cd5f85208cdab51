// Stand-in for Legend Relic Lib's AbstractSpecialEffect: a special effect that knows whether it works for a user (not the real class).
package com.dinzeer.legendreliclib.lib.util.slashblade;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractSpecialEffect extends SpecialEffect {
    protected AbstractSpecialEffect(int requestLevel) {
        super(requestLevel);
    }

    /** Whether the user's main-hand blade has this effect and the user's experience level reaches it. */
    public boolean isEffective(LivingEntity user) {
        ResourceLocation id = SpecialEffectsRegistry.REGISTRY.get().getKey(this);
        if (id == null) return false;
        boolean held = user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).map(state -> state.hasSpecialEffect(id)).orElse(false);
        return held && SpecialEffect.isEffective(this, user instanceof Player player ? player.f_36078_ : 0);
    }
}
