// Stand-in for Minecraft's Mob: only what slashblade_sendims calls (not the real class).
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    @Nullable
    private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation(this);
    /** targetSelector */
    protected final GoalSelector f_21346_ = new GoalSelector();
    /** xpReward */
    protected int f_21364_;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.m_5776_()) m_8099_();
    }

    /** The attributes every mob has. */
    public static AttributeSupplier.Builder createMobAttributes() {
        // Real Mob also adds attack knockback here; this stub gives only follow range 16.
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0D);
    }

    /** registerGoals: called once when a server-side mob is made */
    protected void m_8099_() {
    }

    /** customServerAiStep: the mob's own thinking, once per server tick */
    protected void m_8024_() {
    }

    /** A player's hand on a mob: the mob's own interaction. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The real Mob handles leads and name tags first; this stub goes straight to mobInteract.
        return m_6071_(player, hand);
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** setPersistenceRequired: the mob stays when no player is near */
    public void m_21530_() {
        persistenceRequired = true;
    }

    /** isPersistenceRequired */
    public boolean m_21532_() {
        return persistenceRequired;
    }

    /** finalizeSpawn: the stand-in mobs have no spawn-time choices, so the group data passes through */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        return groupData;
    }

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(@Nullable LivingEntity value) {
        target = value;
    }

    @Override
    protected void aiStep() {
        if (!m_9236_().m_5776_() && m_6084_()) {
            f_21346_.tick();
            navigation.tick();
            m_8024_();
        }
        super.aiStep();
    }
}
