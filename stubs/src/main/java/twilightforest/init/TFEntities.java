// Stand-in for Twilight Forest's TFEntities: the Twilight Forest entity types slashblade_sendims names (not the real class).
package twilightforest.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import twilightforest.entity.monster.Adherent;
import twilightforest.entity.monster.FireBeetle;
import twilightforest.entity.monster.Redcap;
import twilightforest.entity.monster.Wraith;

public class TFEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "twilightforest");

    /**
     * These builders set no size, so every type keeps the builder's default 0.6 by 1.8 hitbox,
     * unlike Twilight Forest, which sizes each mob.
     */
    public static final RegistryObject<EntityType<Adherent>> ADHERENT = ENTITIES.register("adherent",
            () -> EntityType.Builder.m_20704_(Adherent::new, MobCategory.MONSTER).m_20712_("adherent"));
    public static final RegistryObject<EntityType<Redcap>> REDCAP = ENTITIES.register("redcap",
            () -> EntityType.Builder.m_20704_(Redcap::new, MobCategory.MONSTER).m_20712_("redcap"));
    public static final RegistryObject<EntityType<Wraith>> WRAITH = ENTITIES.register("wraith",
            () -> EntityType.Builder.m_20704_(Wraith::new, MobCategory.MONSTER).m_20712_("wraith"));
    public static final RegistryObject<EntityType<FireBeetle>> FIRE_BEETLE = ENTITIES.register("fire_beetle",
            () -> EntityType.Builder.m_20704_(FireBeetle::new, MobCategory.MONSTER).m_20712_("fire_beetle"));
}
