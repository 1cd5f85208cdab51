// Stand-in for Minecraft's LivingEntity: only what slashblade_sendims calls (not the real class).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

/**
 * Tracks a living entity's health, attributes, equipment, item use and effects, and passes damage
 * through Forge's attack, hurt, damage and death hooks. Each tick counts effects down, advances
 * item use, moves the entity and removes it 20 ticks after its health reaches zero. Unlike
 * Minecraft, none of this lives in synched entity data.
 */
public abstract class LivingEntity extends Entity {
    private static final TagKey<DamageType> BYPASSES_ARMOR =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "bypasses_armor"));
    private static final TagKey<DamageType> BYPASSES_EFFECTS =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "bypasses_effects"));
    private static final TagKey<DamageType> BYPASSES_RESISTANCE =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "bypasses_resistance"));

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    /** deathTime */
    public int f_20919_;
    /** yBodyRot */
    public float f_20883_;
    /** yHeadRot */
    public float f_20885_;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private Entity lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    @Nullable
    private InteractionHand useHand;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = m_21233_();
    }

    /** The attributes every living entity has. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22278_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.7D).m_22268_(Attributes.f_22284_, 0.0D).m_22268_(Attributes.f_22285_, 0.0D);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only health is read back, unlike Minecraft, which also restores attributes, effects and
        // more.
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only health is written; Minecraft also saves attributes, effects and more.
        tag.m_128350_("Health", health);
    }

    /** getViewYRot: between the rotation the tick started with and this one, by the part of a tick */
    public float m_5675_(float partialTick) {
        return Mth.m_14179_(partialTick, f_19859_, m_146908_());
    }

    // ---- attributes

    /** getAttribute: null when the entity lacks it */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute + " on " + this);
        return instance.m_22135_();
    }

    // ---- health

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    public float getHealth() {
        return m_21223_();
    }

    public float getMaxHealth() {
        return m_21233_();
    }

    /** The armor attribute, rounded down. */
    public int getArmorValue() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    /** setHealth: kept between 0 and the maximum */
    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(value, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        // Unlike Forge, no LivingHealEvent is posted, so nothing can change or cancel the healing.
        if (health > 0.0F) m_21153_(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /** hasLineOfSight: in the same level, within 128 blocks, and no block between the eyes */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_() || other.m_20182_().m_82557_(m_20182_()) > 128.0D * 128.0D) return false;
        ClipContext sight = new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        return m_9236_().m_45547_(sight).m_6662_() == HitResult.Type.MISS;
    }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getArmorSlots: feet, legs, chest, head */
    public Iterable<ItemStack> m_6168_() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS),
                getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    // ---- using an item (holding use)

    /** startUsingItem: starts holding use on the stack in the hand, if its item is used by holding and LivingEntityUseItemEvent.Start lets it */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41720_().m_8105_(stack));
        if (MinecraftForge.EVENT_BUS.post(start)) return;
        int duration = start.getDuration();
        if (duration <= 0) return;
        useItem = stack;
        useHand = hand;
        useItemRemaining = duration;
    }

    /** stopUsingItem: lets go without releasing the use */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useHand = null;
        useItemRemaining = 0;
    }

    /** Lets go of the use: the item's release runs with the ticks left, then the use stops. */
    public void releaseUsingItem() {
        // No LivingEntityUseItemEvent.Stop is posted here, unlike Forge, so the release cannot be
        // canceled.
        if (m_6117_()) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return useHand == null ? InteractionHand.MAIN_HAND : useHand;
    }

    /** getTicksUsingItem */
    public int m_21252_() {
        return m_6117_() ? useItem.m_41720_().m_8105_(useItem) - useItemRemaining : 0;
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(m_7655_()) != useItem) {
            m_5810_();
            return;
        }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        // When time runs out, the item's release runs here, where Minecraft instead finishes the
        // use through the item's finish-using step.
        if (--useItemRemaining <= 0) releaseUsingItem();
    }

    // ---- effects

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect: a new effect starts, a held one takes the stronger of the two */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        MobEffect effect = instance.m_19544_();
        MobEffectInstance held = activeEffects.get(effect);
        // Unlike Forge, no MobEffectEvent.Applicable or Added is posted and the source is ignored,
        // so no event can refuse the effect.
        if (held == null) {
            activeEffects.put(effect, instance);
            effect.addAttributeModifiers(this, attributes, instance.m_19564_());
            return true;
        }
        if (held.update(instance)) {
            effect.removeAttributeModifiers(this, attributes, held.m_19564_());
            effect.addAttributeModifiers(this, attributes, held.m_19564_());
            return true;
        }
        return false;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** removeEffect: posts MobEffectEvent.Remove; canceling keeps the effect */
    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        return removeEffectNoEvent(effect);
    }

    private boolean removeEffectNoEvent(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.removeAttributeModifiers(this, attributes, removed.m_19564_());
        return true;
    }

    /** An effect whose time is up posts MobEffectEvent.Expired and ends (no Remove event). */
    private void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
            // The instance only counts down here, so effects such as regeneration do nothing each
            // tick, unlike Minecraft, where ticking applies the effect.
            if (instance.tick()) continue;
            MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
            removeEffectNoEvent(instance.m_19544_());
        }
    }

    // ---- damage

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp: the tickCount of the last hit by a living attacker */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    /** setLastHurtMob: the entity this one last hurt */
    public void m_21335_(Entity target) {
        lastHurtMob = target;
    }

    /**
     * hurt: posts LivingAttackEvent, then within an invulnerability window (invulnerableTime above 10) only
     * damage above the last hit counts; a fresh hit opens a window of 20 ticks and knocks back. Returns
     * whether the hit was taken.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!ForgeHooks.onLivingAttack(this, source, amount)) return false;
        // Unlike Minecraft, there is no shield blocking, and the death below is not checked
        // against a totem of undying.
        if (m_6673_(source) || m_9236_().m_5776_() || isDeadOrDying()) return false;
        boolean fresh = true;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (fresh) {
            f_19864_ = true;
            if (attacker != null) {
                double dx = attacker.m_20185_() - m_20185_();
                double dz = attacker.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4D) {
                    dx = (Math.random() - Math.random()) * 0.01D;
                    dz = (Math.random() - Math.random()) * 0.01D;
                }
                knockback(0.4D, dx, dz);
            }
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armour, resistance, LivingDamageEvent, then health */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        amount = ForgeHooks.onLivingHurt(this, source, amount);
        if (amount <= 0.0F) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(BYPASSES_EFFECTS) && !source.m_269533_(BYPASSES_RESISTANCE)) amount = Math.max(0.0F, amount * (1.0F - 0.2F * (resistance.m_19564_() + 1)));
        amount = ForgeHooks.onLivingDamage(this, source, amount);
        // Absorption hearts and enchantment protection are not counted, unlike Minecraft, and no
        // combat entry is recorded.
        if (amount != 0.0F) m_21153_(health - amount);
    }

    /** Armour and toughness take their share unless the damage type bypasses armour. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        // Armour items are not worn down by the hit, unlike Minecraft.
        if (source.m_269533_(BYPASSES_ARMOR)) return amount;
        AttributeInstance armorInstance = m_21051_(Attributes.f_22284_);
        AttributeInstance toughnessInstance = m_21051_(Attributes.f_22285_);
        float armor = armorInstance == null ? 0.0F : (float) armorInstance.m_22135_();
        float toughness = toughnessInstance == null ? 0.0F : (float) toughnessInstance.m_22135_();
        float perPoint = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(armor - amount / perPoint, 20.0F));
        return amount * (1.0F - effective / 25.0F);
    }

    /** Pushes away from (x, z) after LivingKnockBackEvent, less by the knockback resistance. */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = ForgeHooks.onLivingKnockBack(this, (float) strength, x, z);
        if (event.isCanceled()) return;
        strength = event.getStrength();
        AttributeInstance resistance = m_21051_(Attributes.f_22278_);
        strength *= 1.0D - (resistance == null ? 0.0D : resistance.m_22135_());
        if (strength <= 0.0D) return;
        f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(event.getRatioX(), 0.0D, event.getRatioZ()).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0D - push.f_82481_);
    }

    /** Posts LivingDeathEvent; an entity still without health is removed 20 ticks later (see m_8119_). */
    public void die(DamageSource source) {
        // Only the event is posted: no loot drops and no kill is credited, unlike Minecraft.
        ForgeHooks.onLivingDeath(this, source);
    }

    // ---- ticking

    /** tick: LivingTickEvent (canceling skips the tick), effects, movement, dying */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        tickEffects();
        updateUsingItem();
        aiStep();
        if (isDeadOrDying() && ++f_20919_ >= 20) m_142687_(RemovalReason.KILLED);
    }

    /** Moves by the motion: gravity pulls while airborne and friction slows, as the server's own movement does. */
    protected void aiStep() {
        travel();
    }

    /** Gravity is Forge's entity gravity attribute. */
    protected void travel() {
        Vec3 motion = m_20184_();
        AttributeInstance gravity = m_21051_(ForgeMod.ENTITY_GRAVITY.get());
        // Gravity is added before the move, while Minecraft subtracts it after moving, and the
        // ground friction is fixed instead of following the block below.
        if (!m_20068_() && !m_20096_() && gravity != null) motion = motion.m_82520_(0.0D, -gravity.m_22135_(), 0.0D);
        if (m_20096_() && motion.f_82480_ < 0.0D) motion = new Vec3(motion.f_82479_, 0.0D, motion.f_82481_);
        m_146884_(m_20182_().m_82549_(motion));
        double friction = m_20096_() ? 0.546D : 0.91D;
        m_20334_(motion.f_82479_ * friction, motion.f_82480_ * 0.98D, motion.f_82481_ * friction);
    }
}
