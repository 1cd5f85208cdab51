// Stand-in for SlashBlade's JudgementCut: spawns a judgement cut on the user's target, or ahead of the user (not the real class).
package mods.flammpfeil.slashblade.slasharts;

import mods.flammpfeil.slashblade.entity.EntityJudgementCut;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.phys.Vec3;

public class JudgementCut {
    /** Not registered: nothing in the stand-in world looks it up. */
    private static final EntityType<EntityJudgementCut> TYPE =
            EntityType.Builder.<EntityJudgementCut>m_20704_(EntityJudgementCut::new, MobCategory.MISC).m_20712_("judgement_cut");

    public static EntityJudgementCut doJudgementCut(LivingEntity user) {
        Entity target = user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE)
                .map(state -> state.getTargetEntity(user.m_9236_())).orElse(null);
        Vec3 at = target != null ? target.m_20182_() : user.m_146892_().m_82549_(user.m_20154_().m_82490_(5.0D));
        EntityJudgementCut cut = new EntityJudgementCut(TYPE, user.m_9236_());
        cut.m_146884_(at);
        cut.m_5602_(user);
        user.m_9236_().m_7967_(cut);
        return cut;
    }
}
