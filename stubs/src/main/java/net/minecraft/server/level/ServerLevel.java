// Stand-in for Minecraft's ServerLevel: a level on the stand-in server (not the real class).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level implements WorldGenLevel {
    private static final DifficultyInstance DIFFICULTY = new DifficultyInstance();
    /** How near a player must be for its client to track an entity. */
    private static final double TRACKING_RANGE = 80.0D;

    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final Set<Long> loadedChunks = new HashSet<>();
    /** Biomes set on 4x4 block columns; the others have the generator's biome. */
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, LevelStem stem) {
        super(dimension, stem.type(), false, server.m_206579_(), seed);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(stem.generator());
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        // One shared instance for every position, unlike Minecraft, which works it out per chunk.
        return DIFFICULTY;
    }

    /** addFreshEntityWithPassengers: the stand-in entities carry no passengers */
    @Override
    public void m_47205_(Entity entity) {
        m_7967_(entity);
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Height is ignored; Minecraft keeps biomes per 4x4x4 cell, so they can differ with
        // height.
        return biomes.getOrDefault(column(pos.m_123341_(), pos.m_123343_()), chunkSource.m_8481_().biome());
    }

    /** Sets the biome of every column from one corner to the other, as the fillbiome command does. */
    public void fillBiome(BlockPos from, BlockPos to, Holder<Biome> biome) {
        for (int x = Math.min(from.m_123341_(), to.m_123341_()) >> 2; x <= Math.max(from.m_123341_(), to.m_123341_()) >> 2; x++) {
            for (int z = Math.min(from.m_123343_(), to.m_123343_()) >> 2; z <= Math.max(from.m_123343_(), to.m_123343_()) >> 2; z++) {
                biomes.put(column(x << 2, z << 2), biome);
            }
        }
    }

    private static long column(int x, int z) {
        return (long) (x >> 2) << 32 | (z >> 2) & 0xFFFFFFFFL;
    }

    /** getSharedSpawnPos: the stand-in world has no terrain, so players spawn on the sea level at the origin */
    public BlockPos m_220360_() {
        return new BlockPos(0, chunkSource.m_8481_().m_6337_() + 1, 0);
    }

    /** A chunk read or written for the first time gets the generator's terrain. */
    @Override
    protected void loadChunk(int chunkX, int chunkZ) {
        if (loadedChunks.add(ChunkPos.m_45589_(chunkX, chunkZ))) {
            chunkSource.m_8481_().generate(this, chunkX, chunkZ, chunkSource.m_214994_());
        }
    }

    /** getSeed */
    public long m_7328_() {
        return seed;
    }

    /** structureManager */
    public StructureManager m_215010_() {
        return structureManager;
    }

    /** getStructureManager: the structure templates */
    public StructureTemplateManager m_215082_() {
        return templates;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getEntity: by UUID */
    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity entity : entities()) {
            if (entity.m_20148_().equals(id)) return entity;
        }
        return null;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return entities();
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Player player : super.m_6907_()) {
            if (player instanceof ServerPlayer serverPlayer) players.add(serverPlayer);
        }
        return players;
    }

    /** sendParticles: sent to each player within 32 blocks; returns how many got them */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                    double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        for (ServerPlayer player : m_6907_()) {
            // Only counts the players; nothing is sent, unlike Minecraft, which sends each a
            // particle packet.
            if (player.m_20275_(x, y, z) < 32.0D * 32.0D) sent++;
        }
        return sent;
    }

    /** After the tick, entities coming within or leaving a player's tracking range are told so. */
    @Override
    public void tick() {
        super.tick();
        List<ServerPlayer> players = m_6907_();
        seenBy.keySet().removeIf(Entity::m_213877_);
        for (Entity entity : entities()) {
            if (entity instanceof ServerPlayer) continue;
            Set<ServerPlayer> seeing = seenBy.computeIfAbsent(entity, key -> new HashSet<>());
            for (ServerPlayer player : players) {
                // One range for every entity, unlike Minecraft, whose tracking range depends on
                // the entity's type.
                boolean near = player.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE;
                if (near && seeing.add(player)) entity.m_6457_(player);
                if (!near && seeing.remove(player)) entity.m_6452_(player);
            }
            for (ServerPlayer gone : List.copyOf(seeing)) {
                if (!players.contains(gone)) {
                    seeing.remove(gone);
                    entity.m_6452_(gone);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "ServerLevel[" + m_46472_().m_135782_() + "]";
    }
}
