// Stand-in for Minecraft's Entity: only what slashblade_sendims calls (not the real class).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason {
        KILLED, DISCARDED
    }

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216335_(uuid.getMostSignificantBits() ^ id);
    private Vec3 position = Vec3.f_82478_;
    @Nullable
    private Vec3 oldPosition;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean noGravity;
    private boolean silent;
    @Nullable
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    /** entityData */
    protected final SynchedEntityData f_19804_ = new SynchedEntityData(this);
    private Component customName;
    @Nullable
    private List<ICapabilityProvider> capabilities;
    @Nullable
    private String team;
    private int remainingFireTicks;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** fallDistance */
    public float f_19789_;
    /** hasImpulse */
    public boolean f_19812_;
    /** noCulling: drawn even when its box is out of view */
    public boolean f_19811_;
    /** noPhysics */
    public boolean f_19794_;
    /** hurtMarked */
    public boolean f_19864_;
    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    /** horizontalCollision */
    public boolean f_19862_;
    /** verticalCollision */
    public boolean f_19863_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** tick: the level calls it once per game tick after counting tickCount up */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: the tick starts from where the entity is */
    public void m_6075_() {
        oldPosition = position;
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (f_19802_ > 0) f_19802_--;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    /** getRemainingFireTicks: burning goes out by itself and does no harm in the stand-in world */
    public int m_20094_() {
        return remainingFireTicks;
    }

    /** setRemainingFireTicks */
    public void m_7311_(int ticks) {
        remainingFireTicks = ticks;
    }

    /** setSecondsOnFire: a fire already burning longer is kept */
    public void m_20254_(int seconds) {
        // Fire protection on armour does not shorten this here, as it does for living entities in
        // Minecraft.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** isOnFire */
    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public Level level() {
        return m_9236_();
    }

    /** setCustomName */
    public void m_6593_(@Nullable Component name) {
        customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    /** The custom name, or else the name of the entity's type. */
    public Component getDisplayName() {
        // Minecraft also formats the name by team and adds a hover showing the entity.
        return m_5446_();
    }

    /** getName: the custom name, or else the name of the entity's type */
    public Component m_5446_() {
        if (customName != null) return customName;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return Component.m_237115_(id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_());
    }

    /** Moves the entity to another level; used when the level adds it. */
    public void setLevel(Level level) {
        this.level = level;
    }

    /** getServer */
    @Nullable
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel server ? server.m_7654_() : null;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** getPosition: between where the tick started and where it is now, by the part of a tick */
    public Vec3 m_20318_(float partialTick) {
        return oldPosition == null ? position : oldPosition.m_165921_(position, partialTick);
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    /** getBlockX */
    public int m_146903_() {
        return Mth.m_14107_(position.f_82479_);
    }

    /** getBlockY */
    public int m_146904_() {
        return Mth.m_14107_(position.f_82480_);
    }

    /** getBlockZ */
    public int m_146907_() {
        return Mth.m_14107_(position.f_82481_);
    }

    /** moveTo: position and rotation at once */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        yRot = yaw;
        xRot = pitch;
    }

    /** setPos */
    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** lerpTo: a position update from the server; the stand-in moves there at once */
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        m_7678_(x, y, z, yaw, pitch);
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yaw) {
        yRot = yaw;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float pitch) {
        xRot = pitch;
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return Vec3.m_82498_(xRot, yRot);
    }

    /** getBbWidth */
    public float m_20205_() {
        return type.width();
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.height();
    }

    /** getBoundingBox: the type's size standing on the position */
    public AABB m_20191_() {
        double half = m_20205_() / 2.0D;
        return new AABB(position.f_82479_ - half, position.f_82480_, position.f_82481_ - half,
                position.f_82479_ + half, position.f_82480_ + m_20206_(), position.f_82481_ + half);
    }

    /** getBoundingBoxForCulling */
    public AABB m_6921_() {
        return m_20191_();
    }

    /** getEyeHeight */
    public float m_20192_() {
        // Always 0.85 of the height, so a player's eyes sit at 1.53, where Minecraft puts them at
        // 1.62.
        return m_20206_() * 0.85F;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return position.m_82520_(0.0D, m_20192_(), 0.0D);
    }

    /** getEyePosition between where the tick started and where it is now, by the part of a tick */
    public Vec3 m_20299_(float partialTick) {
        return m_20318_(partialTick).m_82520_(0.0D, m_20192_(), 0.0D);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        return position.m_82557_(new Vec3(x, y, z));
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean value) {
        onGround = value;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean value) {
        noGravity = value;
    }

    /** setSilent */
    public void m_20225_(boolean value) {
        silent = value;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** isInvulnerableTo: removed entities take no damage */
    public boolean m_6673_(DamageSource source) {
        // Minecraft also spares entities flagged invulnerable, unless the damage bypasses
        // invulnerability.
        return m_213877_();
    }

    /** hurt: a plain entity takes no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** setMaxUpStep: the stand-in world has no collision to step up from */
    public void m_274367_(float height) {
    }

    /** move: the stand-in moves by the whole delta; no block stops it, so the collision flags stay as they were */
    public void m_6478_(MoverType type, Vec3 delta) {
        m_146884_(position.m_82549_(delta));
    }

    /** startSeenByPlayer: the player's client has started tracking this entity */
    public void m_6457_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    /** interact: a player used a hand on this entity */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isAlliedTo: both are on the same team */
    public boolean m_7307_(Entity other) {
        return team != null && team.equals(other.team);
    }

    /** Puts the entity on a scoreboard team by name, or on none with null; the stand-in's way to make allies. */
    public void joinTeam(@Nullable String name) {
        team = name;
    }

    /** isPassenger: nothing rides a vehicle in the stand-in world */
    public boolean m_20159_() {
        return false;
    }

    /** skipAttackInteraction: a plain entity takes attacks */
    public boolean m_7313_(Entity attacker) {
        return false;
    }

    /** stopRiding: no entity rides in the stand-in world */
    public void m_8127_() {
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return true;
    }

    /** resetFallDistance */
    public void m_183634_() {
        f_19789_ = 0.0F;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** playSound: at the entity, unless it is silent */
    public void m_216990_(SoundEvent sound) {
        m_5496_(sound, 1.0F, 1.0F);
    }

    /** getTags */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        // No cap on the tag count; Minecraft refuses new tags once an entity has 1024.
        return tags.add(tag);
    }

    /** setYHeadRot: a plain entity has no head to turn */
    public void m_5616_(float value) {
    }

    /** playSound: at the entity, unless it is silent */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always the neutral source; Minecraft asks getSoundSource, which gives hostile for
        // monsters and players for players.
        if (!silent) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** startRiding: no entity rides in the stand-in world, so it never starts */
    public boolean m_7998_(Entity vehicle, boolean force) {
        return false;
    }

    /** Forge's persistent data: kept with the entity */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Forge: the capabilities mods attached on AttachCapabilitiesEvent, gathered on first use. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        // Forge gathers them in the entity's constructor; here AttachCapabilitiesEvent fires only
        // at the first query.
        if (capabilities == null) {
            AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
            MinecraftForge.EVENT_BUS.post(event);
            capabilities = new ArrayList<>(event.getCapabilities().values());
        }
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> found = provider.getCapability(capability, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    /** shouldBeSaved */
    public boolean m_142391_() {
        return !m_213877_();
    }

    /** getAddEntityPacket: the stand-in world sends one kind of spawn packet */
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + position + "]";
    }
}
