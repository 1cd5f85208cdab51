// Stand-in for Minecraft's DamageSources: sources built on the damage types a level's registries hold (not the real class).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.m_175515_(Registries.f_268580_);
    }

    private DamageSource source(String type, Entity direct, Entity causing) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", type));
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return source("player_attack", player, player);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return source("mob_attack", mob, mob);
    }

    /** indirectMagic */
    public DamageSource m_269104_(Entity direct, Entity causing) {
        return source("indirect_magic", direct, causing);
    }
}
