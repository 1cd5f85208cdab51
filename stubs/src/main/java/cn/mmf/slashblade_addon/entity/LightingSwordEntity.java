// Stand-in for SlashBlade Addon's LightingSwordEntity: the lightning summoned sword (not the real class).
package cn.mmf.slashblade_addon.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class LightingSwordEntity extends BlisteringSwordsEntity {
    public LightingSwordEntity(EntityType<? extends LightingSwordEntity> type, Level level) {
        super(type, level);
    }
}
