// Stand-in for SlashBlade Addon's SBAEntitiesRegistry: the entity types slashblade_sendims names (not the real class).
// Not registered: nothing in the stand-in world looks them up.
package cn.mmf.slashblade_addon.registry;

import cn.mmf.slashblade_addon.entity.BlisteringSwordsEntity;
import cn.mmf.slashblade_addon.entity.LightingSwordEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class SBAEntitiesRegistry {
    public static EntityType<BlisteringSwordsEntity> BlisteringSwords =
            EntityType.Builder.<BlisteringSwordsEntity>m_20704_(BlisteringSwordsEntity::new, MobCategory.MISC).m_20712_("blistering_swords");
    public static EntityType<LightingSwordEntity> LightingSwords =
            EntityType.Builder.<LightingSwordEntity>m_20704_(LightingSwordEntity::new, MobCategory.MISC).m_20712_("lighting_swords");
}
