// Stand-in for Minecraft's Player: only what slashblade_sendims calls (not the real class).
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Forge: the key of the persistent data a player keeps through death */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    /** containerMenu (Mojang's name, as one of the mod's files uses it): the open menu, at first the player's own */
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu(null, 0) {
    };
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Abilities abilities = new Abilities();
    /** experienceLevel */
    public int f_36078_;
    /** The points gathered toward the next level. */
    private int levelPoints;
    private final Map<ResourceLocation, Integer> customStats = new HashMap<>();

    protected Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.uuid = gameProfile.getId();
        // Uses the block's y; Minecraft places the player one block higher.
        m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        m_146922_(yRot);
    }

    /** The attributes every player has. */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D);
    }

    /** interactOn: uses the hand on an entity, as a right click on it does */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Only the entity is asked; Minecraft then tries the held item on a living entity.
        return entity.interact(this, hand);
    }

    /** getEyeHeight: a standing player's */
    @Override
    public float m_20192_() {
        return 1.62F;
    }

    /** A player's carried items tick with it (the hands here; the main hand is the selected slot). */
    @Override
    protected void aiStep() {
        super.aiStep();
        cooldowns.m_41518_();
        ItemStack main = m_21205_();
        if (!main.m_41619_()) main.m_41720_().m_6883_(main, m_9236_(), this, 0, true);
        ItemStack off = m_21206_();
        if (!off.m_41619_()) off.m_41720_().m_6883_(off, m_9236_(), this, 40, false);
    }

    /**
     * giveExperiencePoints: the points move the player toward the next level (a negative amount back), a level
     * gained at its full share and lost below none; the level never drops below 0.
     */
    public void m_6756_(int points) {
        // Whole points only; Minecraft keeps a fractional progress, a total and the score.
        long gathered = (long) levelPoints + points;
        while (gathered < 0 && f_36078_ > 0) gathered += pointsForNextLevel(--f_36078_);
        gathered = Math.max(0L, gathered);
        while (gathered >= pointsForNextLevel(f_36078_)) gathered -= pointsForNextLevel(f_36078_++);
        levelPoints = (int) gathered;
    }

    /** The points that take a player from the level to the next. */
    private static int pointsForNextLevel(int level) {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** awardStat: adds to a custom stat */
    public void m_36222_(ResourceLocation stat, int amount) {
        customStats.merge(stat, amount, Integer::sum);
    }

    /** causeFoodExhaustion */
    public void m_36399_(float amount) {
        foodData.m_38703_(amount);
    }

    /** canHarmPlayer: only teammates without friendly fire are spared, and the stand-in's teams allow friendly fire */
    public boolean m_7099_(Player other) {
        return true;
    }

    /** isCreative: the stand-in players play survival */
    public boolean m_7500_() {
        return false;
    }

    /** displayClientMessage: on the action bar when actionBar is true, else in chat; a player with no client sees nothing */
    public void m_5661_(Component message, boolean actionBar) {
    }
}
