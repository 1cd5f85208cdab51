// Stand-in for SlashBlade's EntityJudgementCut: a judgement cut entity (not the real class).
package mods.flammpfeil.slashblade.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityJudgementCut extends Projectile {
    public EntityJudgementCut(EntityType<? extends EntityJudgementCut> type, Level level) {
        super(type, level);
    }
}
