// Stand-in for Terra Entity's TEMonsterEntities: the monster types slashblade_sendims names (not the real class).
// The stand-in has no classes for these monsters, so their types make none.
package org.confluence.terraentity.init.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TEMonsterEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "terra_entity");

    public static final RegistryObject<EntityType<Mob>> DECAYEDER = monster("decayeder");
    public static final RegistryObject<EntityType<Mob>> CRIMSLIME = monster("crimslime");
    public static final RegistryObject<EntityType<Mob>> CORRUPT_SLIME = monster("corrupt_slime");

    private static RegistryObject<EntityType<Mob>> monster(String id) {
        return ENTITIES.register(id, () -> EntityType.Builder.<Mob>m_20704_(null, MobCategory.MONSTER).m_20712_(id));
    }
}
