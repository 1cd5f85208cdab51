// Stand-in for Minecraft's Level: keeps its entities and answers box queries, keeps game time and a random (not the real class).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    /** The blocks that are not air. */
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder(0.0D, 0.0D, 5.9999968E7D);
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private long gameTime;
    /** The recipes a client level got from its server. */
    private final RecipeManager recipes = new RecipeManager();
    /** random */
    public final RandomSource f_46441_;
    /** isClientSide */
    public final boolean f_46443_;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide, RegistryAccess registryAccess, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46443_ = isClientSide;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** dimensionType */
    public DimensionType m_6042_() {
        return dimensionType;
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    /** getServer: null on a client level */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getRecipeManager: a server level's are its server's */
    public RecipeManager m_7465_() {
        return m_7654_() != null ? m_7654_().m_129894_() : recipes;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getMinBuildHeight: the dimension type's lowest y */
    public int m_141937_() {
        return dimensionType.f_156647_();
    }

    /** getMaxBuildHeight: the first height above the world */
    public int m_151558_() {
        return dimensionType.f_156647_() + dimensionType.f_63865_();
    }

    /** getChunk: every chunk of a stand-in level is present; a chunk read for the first time is loaded */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        loadChunk(chunkX, chunkZ);
        return new LevelChunk(this, chunkX, chunkZ);
    }

    /** Loads a chunk the first time it is read or written; a server level generates its terrain then. */
    protected void loadChunk(int chunkX, int chunkZ) {
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Outside the build height this gives the same default as an unplaced block, unlike the
        // game, which gives void air.
        loadChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** getFluidState */
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** getHeight: the height just above the column's highest block of the heightmap's kind */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (type.counts(m_8055_(pos.m_122178_(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    /** The level's block entities in a chunk, by position. */
    public Map<BlockPos, BlockEntity> blockEntitiesIn(int chunkX, int chunkZ) {
        loadChunk(chunkX, chunkZ);
        Map<BlockPos, BlockEntity> found = new LinkedHashMap<>();
        blockEntities.forEach((pos, blockEntity) -> {
            if (pos.m_123341_() >> 4 == chunkX && pos.m_123343_() >> 4 == chunkZ) found.put(pos, blockEntity);
        });
        return found;
    }

    /** Every block entity of the level. */
    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * setBlockAndUpdate: outside the build height nothing is set. A new block drops the old block's block
     * entity and makes its own. Returns whether the state changed.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        // The game also calls the blocks' onRemove and onPlace and updates neighbours; this stub
        // does neither.
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity gone = blockEntities.remove(pos);
            if (gone != null) gone.m_7651_();
            BlockEntity made = state.m_60734_() instanceof EntityBlock block ? block.m_142194_(pos, state) : null;
            if (made != null) {
                made.m_142339_(this);
                blockEntities.put(pos, made);
            }
        }
        return true;
    }

    /** destroyBlock: the block becomes air; the stand-in world has no loot tables, so nothing drops */
    public boolean m_46953_(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_46597_(pos, Blocks.f_50016_.m_49966_());
    }

    /** addFreshEntity: posts EntityJoinLevelEvent; a canceled join leaves the entity out */
    public boolean m_7967_(Entity entity) {
        // Duplicates are found by network id; the game checks the UUID.
        if (entities.containsKey(entity.m_19879_()) || entity.m_213877_()) return false;
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** getEntity: by network id */
    @Nullable
    public Entity m_6815_(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    /** The entities present, oldest first. */
    public List<Entity> entities() {
        List<Entity> present = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (!entity.m_213877_()) present.add(entity);
        }
        return present;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    /** getEntitiesOfClass: entities of the class whose boxes intersect the box and that pass the filter */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    /** getEntities: every entity but the one excluded whose box intersects the box */
    public List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        // Spectators are kept here; the game's two-argument form leaves them out.
        return m_6443_(Entity.class, box, entity -> entity != except);
    }

    /** playSound: heard by the clients near it, which the stand-in world has none of */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** addParticle: drawn by a client, which the stand-in world has none of */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    /** playSound at a block */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** setBlock: as setBlockAndUpdate; the stand-in world sends no updates either way */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return m_46597_(pos, state);
    }

    private static AABB cube(BlockPos pos) {
        return new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    /** The placed blocks that collide; each is a full cube. */
    private List<BlockPos> solid() {
        List<BlockPos> solid = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> block : blocks.entrySet()) {
            if (!block.getValue().m_60812_(this, block.getKey()).m_83281_()) solid.add(block.getKey());
        }
        return solid;
    }

    /**
     * clip: the first colliding block the segment enters, on the face it enters by (a segment starting inside a
     * block hits it where it starts, facing back along its way), or a miss at its end
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        Vec3 way = to.m_82546_(from);
        BlockHitResult nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos pos : solid()) {
            // A block with any collision shape counts as a full cube here; the game traces the
            // block's real shape.
            AABB cube = cube(pos);
            boolean inside = cube.m_82390_(from);
            Vec3 hit = inside ? from : cube.m_82371_(from, to).orElse(null);
            if (hit != null && hit.m_82557_(from) < nearestDistance) {
                nearestDistance = hit.m_82557_(from);
                nearest = new BlockHitResult(hit, inside ? facing(way.m_82548_()) : face(cube, hit), pos, inside);
            }
        }
        return nearest != null ? nearest
                : BlockHitResult.m_82426_(to, facing(way.m_82548_()), BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    /** The cube's face the point lies on. */
    private static Direction face(AABB cube, Vec3 point) {
        double epsilon = 1.0E-7D;
        if (point.f_82480_ >= cube.f_82292_ - epsilon) return Direction.UP;
        if (point.f_82480_ <= cube.f_82289_ + epsilon) return Direction.DOWN;
        if (point.f_82479_ >= cube.f_82291_ - epsilon) return Direction.EAST;
        if (point.f_82479_ <= cube.f_82288_ + epsilon) return Direction.WEST;
        return point.f_82481_ >= cube.f_82293_ - epsilon ? Direction.SOUTH : Direction.NORTH;
    }

    /** The direction closest to the vector, along its largest axis. */
    private static Direction facing(Vec3 vector) {
        double x = Math.abs(vector.f_82479_), y = Math.abs(vector.f_82480_), z = Math.abs(vector.f_82481_);
        if (y >= x && y >= z) return vector.f_82480_ >= 0.0D ? Direction.UP : Direction.DOWN;
        if (x >= z) return vector.f_82479_ >= 0.0D ? Direction.EAST : Direction.WEST;
        return vector.f_82481_ >= 0.0D ? Direction.SOUTH : Direction.NORTH;
    }

    /** isLoaded: the stand-in world keeps every position loaded */
    public boolean m_46805_(BlockPos pos) {
        // True even outside the build height, where the game answers false.
        return true;
    }

    /** getBlockCollisions: the shapes of the colliding blocks the box overlaps */
    public Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (BlockPos pos : solid()) {
            if (cube(pos).m_82381_(box)) shapes.add(new VoxelShape(List.of(cube(pos))));
        }
        return shapes;
    }

    /** Advances one game tick: the game time, then each entity present (its tickCount first); removed entities leave. */
    public void tick() {
        gameTime++;
        for (Entity entity : entities()) {
            if (entity.m_213877_()) continue;
            // The game also stores the old position and rotation first, and ticks passengers
            // through their vehicles; this does neither.
            entity.f_19797_++;
            entity.m_8119_();
        }
        entities.values().removeIf(Entity::m_213877_);
    }
}
