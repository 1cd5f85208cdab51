package com.cyvebex.slashblade_sendims.compat.sgjourney;

import com.cyvebex.slashblade_sendims.config.SenDimsConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.povstalec.sgjourney.common.block_entities.dhd.AbstractDHDEntity;
import net.povstalec.sgjourney.common.block_entities.stargate.AbstractStargateEntity;

/**
 * Finds a dry, flat site on a ring around the world origin, places a piece from the given
 * SGJourney template pool there, pours a foundation below it, seals adjacent fluids and
 * finishes the generated stargate and DHD block entities.
 */
final class StargatePlacer {

    private static final int DEFAULT_MIN_RADIUS = 48;
    private static final int DEFAULT_MAX_RADIUS = 256;
    private static final int RING_STEP = 16;
    private static final int ARC_STEP = 32;
    private static final int MAX_PREDICTED = 640;
    private static final int MAX_VERIFIED = 6;
    private static final int STRICT_SPREAD = 3;
    private static final int RELAXED_SPREAD = 8;
    /** Max depth of the foundation poured beneath the piece. */
    private static final int MAX_FOUNDATION = 10;

    private StargatePlacer() {
    }

    /**
     * Places one template chosen from the pool somewhere in the search ring and returns the
     * position of the last stargate found in it, or null if there is none.
     */
    static BlockPos place(ServerLevel level, Holder<StructureTemplatePool> pool) {
        // The seed mixes the world seed with the dimension id, so each dimension gets its own
        // repeatable piece, rotation and start angle.
        long seed = level.m_7328_()
                ^ level.m_46472_().m_135782_().hashCode() * -7046029254386353131L;
        RandomSource random = RandomSource.m_216335_(seed);

        // The piece's rotated footprint decides how much terrain the site must offer.
        StructureTemplateManager templates = level.m_215082_();
        StructurePoolElement element = pool.m_203334_().m_227355_(random);
        Rotation rotation = Rotation.m_221990_(random);
        BoundingBox shape = element.m_214015_(templates, BlockPos.f_121853_, rotation);

        Site site = findSite(level, shape, random);
        // Shift the piece so its center column sits on the site column and its base on the site floor.
        int originX = site.x - (shape.m_162395_() + shape.m_71056_() / 2);
        int originZ = site.z - (shape.m_162398_() + shape.m_71058_() / 2);
        // Subtracting the box's own min Y puts the piece's lowest layer exactly on the site floor,
        // whatever offset the template has.
        BlockPos origin = new BlockPos(originX, site.floorY - shape.m_162396_(), originZ);
        BoundingBox box = shape.m_71045_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
        // All chunks under the placed box are loaded before placement so the piece is written into
        // real chunks rather than clipped.
        loadChunks(level, box);

        // Place the chosen piece at the site origin.
        ChunkGenerator generator = level.m_7726_().m_8481_();
        element.m_213695_(templates, level, level.m_215010_(), generator, origin, origin, rotation,
                box, random, false);

        // Order matters: the foundation reads the bottom layer the piece just placed, and sealing
        // reads the same layer to pick its block.
        buildFoundation(level, box);
        sealFluids(level, box);
        // Block entities are finished last so they see the final terrain around the piece.
        return finishBlockEntities(level, box, random);
    }

    private record Site(int x, int z, int floorY) {
    }

    private record Prediction(int x, int z, int floorY, int spread) {
    }

    /**
     * Walks the search ring predicting ground heights from the chunk generator's noise columns,
     * collects flat candidates and verifies them against the real world. Falls back to the best
     * relaxed candidate, then the first unverified strict one, then a clamped height at the
     * first ring column.
     */
    private static Site findSite(ServerLevel level, BoundingBox shape, RandomSource random) {
        int[] ring = searchRing(level);
        // The half extents include one extra block, so corner and verify samples sit just outside
        // the footprint.
        int halfX = shape.m_71056_() / 2 + 1;
        int halfZ = shape.m_71058_() / 2 + 1;
        int height = shape.m_71057_();
        ChunkGenerator generator = level.m_7726_().m_8481_();
        RandomState randomState = level.m_7726_().m_214994_();
        // Ceiling dimensions change how a floor is chosen: the first solid block from the top
        // would be the roof.
        boolean ceiling = level.m_6042_().f_63856_();

        List<Prediction> strict = new ArrayList<>();
        Prediction relaxed = null;
        int[] first = null;
        int predicted = 0;
        // A random start angle spreads sites around the ring instead of always starting on the +X
        // axis.
        double startAngle = random.m_188500_() * Math.PI * 2.0;
        outer:
        for (int radius = ring[0]; radius <= ring[1]; radius += RING_STEP) {
            // About one sample every 32 blocks of arc, but never fewer than 8; radius 48 gives
            // ceil(301.6 / 32) = 10 steps.
            int steps = Math.max(8, (int) Math.ceil(2.0 * Math.PI * radius / ARC_STEP));
            for (int step = 0; step < steps; step++) {
                double angle = startAngle + Math.PI * 2.0 * step / steps;
                int x = Mth.m_14107_(Math.cos(angle) * radius);
                int z = Mth.m_14107_(Math.sin(angle) * radius);
                if (first == null) {
                    first = new int[]{x, z};
                }
                // Noise columns are costly, so at most 640 ring columns are predicted across all
                // radii.
                if (++predicted > MAX_PREDICTED) {
                    break outer;
                }
                // The center's ground is the reference the corner columns are matched against.
                int center = predictGround(generator, randomState, level, x, z, height, ceiling,
                        Integer.MIN_VALUE);
                if (center == Integer.MIN_VALUE) {
                    continue;
                }
                int[] corners = {
                        predictGround(generator, randomState, level, x - halfX, z - halfZ, height,
                                ceiling, center),
                        predictGround(generator, randomState, level, x + halfX, z - halfZ, height,
                                ceiling, center),
                        predictGround(generator, randomState, level, x - halfX, z + halfZ, height,
                                ceiling, center),
                        predictGround(generator, randomState, level, x + halfX, z + halfZ, height,
                                ceiling, center)
                };
                int found = 0;
                // The center is always counted, so min and max start there and missing corners
                // simply do not widen the spread.
                int min = center;
                int max = center;
                for (int corner : corners) {
                    if (corner != Integer.MIN_VALUE) {
                        found++;
                        min = Math.min(min, corner);
                        max = Math.max(max, corner);
                    }
                }
                Prediction prediction = new Prediction(x, z, center, max - min);
                // Strict needs all four corners and at most 3 blocks of spread; relaxed accepts
                // two corners and up to 8, keeping only the flattest.
                if (found == 4 && max - min <= STRICT_SPREAD) {
                    strict.add(prediction);
                    // Only 6 strict candidates are gathered because each one loads chunks during
                    // verification.
                    if (strict.size() >= MAX_VERIFIED) {
                        break outer;
                    }
                } else if (found >= 2 && max - min <= RELAXED_SPREAD
                        && (relaxed == null || prediction.spread < relaxed.spread)) {
                    relaxed = prediction;
                }
            }
        }

        for (Prediction prediction : strict) {
            Site site = verify(level, prediction, halfX, halfZ, height, ceiling);
            if (site != null) {
                return site;
            }
        }
        // An unverified relaxed candidate is preferred over an unverified strict one; only strict
        // ones are checked against the world.
        if (relaxed != null) {
            return new Site(relaxed.x, relaxed.z, relaxed.floorY);
        }
        if (!strict.isEmpty()) {
            Prediction prediction = strict.get(0);
            return new Site(prediction.x, prediction.z, prediction.floorY);
        }
        // No usable prediction: use the first ring column at sea level or mid-height, clamped.
        int[] at = first != null ? first : new int[]{ring[0], 0};
        int minY = level.m_141937_() + 4;
        // The upper clamp leaves room for the whole piece plus 4 blocks below the world's top.
        int maxY = level.m_141937_() + level.m_6042_().f_63865_() - height - 4;
        int y = Mth.m_14045_(
                Math.max(generator.m_6337_(), level.m_141937_() + level.m_6042_().f_63865_() / 2),
                minY, maxY);
        return new Site(at[0], at[1], y);
    }

    /**
     * Predicted floor of one column, scanning the generator's noise column top-down. Without a
     * ceiling the first solid block is the floor and any fluid above it rejects the column. With
     * a ceiling a floor needs at least {@code height + 1} air blocks above it; if {@code near} is
     * set, the floor closest to it is returned.
     */
    private static int predictGround(ChunkGenerator generator, RandomState randomState, ServerLevel level,
            int x, int z, int height, boolean ceiling, int near) {
        NoiseColumn column = generator.m_214184_(x, z, level, randomState);
        int bottom = level.m_141937_();
        int top = bottom + level.m_6042_().f_63865_() - 1;
        int best = Integer.MIN_VALUE;
        int clear = 0;
        // The scan stops above the bottom layer, so the lowest block of the column is never a
        // floor.
        for (int y = top; y > bottom; y--) {
            BlockState state = column.m_183556_(y);
            if (state.m_60795_()) {
                clear++;
                continue;
            }
            if (!state.m_60819_().m_76178_()) {
                if (!ceiling) {
                    // Fluid above the surface: not a dry site.
                    return Integer.MIN_VALUE;
                }
                // Fluid breaks an open air run in ceiling dimensions.
                clear = 0;
                continue;
            }
            // In ceiling dimensions a solid block counts as floor only with height + 1 open blocks
            // above it, enough for the piece.
            if (!ceiling || clear >= height + 1) {
                if (near == Integer.MIN_VALUE) {
                    return y;
                }
                // Ties keep the higher floor, since the scan runs top-down and only a strictly
                // closer floor replaces it.
                if (best == Integer.MIN_VALUE || Math.abs(y - near) < Math.abs(best - near)) {
                    best = y;
                }
                if (!ceiling) {
                    return best;
                }
            }
            // Any solid block that is not taken as floor ends the current air run.
            clear = 0;
        }
        return best;
    }

    /**
     * Checks a predicted site against the real world: samples the ground on a 3x3 grid across
     * the footprint, rejects it if a sample lies inside an existing structure, has no ground, or
     * the samples differ by more than 4 blocks, and rejects it if any fluid is in the footprint
     * expanded by one block from just below the floor to above the piece. Returns the median
     * sampled floor.
     */
    private static Site verify(ServerLevel level, Prediction prediction, int halfX, int halfZ, int height,
            boolean ceiling) {
        int minX = prediction.x - halfX;
        int maxX = prediction.x + halfX;
        int minZ = prediction.z - halfZ;
        int maxZ = prediction.z + halfZ;
        // Y is irrelevant here: only the chunk columns covering the footprint are loaded.
        loadChunks(level, new BoundingBox(minX, 0, minZ, maxX, 0, maxZ));
        int[] samples = new int[9];
        int n = 0;
        for (int sx = 0; sx <= 2; sx++) {
            for (int sz = 0; sz <= 2; sz++) {
                // Samples fall on the edges and midpoints of the footprint; integer division
                // rounds the midpoint toward minX or minZ.
                int x = minX + (maxX - minX) * sx / 2;
                int z = minZ + (maxZ - minZ) * sz / 2;
                // Any sample already inside a generated structure rejects the site, so pieces are
                // not placed into existing structures.
                if (level.m_215010_().m_220486_(new BlockPos(x, prediction.floorY, z))) {
                    return null;
                }
                int y = realGround(level, x, z, prediction.floorY, height, ceiling);
                if (y == Integer.MIN_VALUE) {
                    return null;
                }
                samples[n++] = y;
            }
        }
        Arrays.sort(samples);
        // After sorting, index 0 and 8 are the lowest and highest samples; index 4 is the median
        // used as the floor.
        if (samples[8] - samples[0] > 4) {
            return null;
        }
        int floorY = samples[4];
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX - 1; x <= maxX + 1; x++) {
            for (int z = minZ - 1; z <= maxZ + 1; z++) {
                // The fluid check runs one block past the footprint on every side, from one below
                // the floor to one above the piece's top.
                for (int y = floorY - 1; y <= floorY + height + 1; y++) {
                    if (!level.m_6425_(pos.m_122178_(x, y, z)).m_76178_()) {
                        return null;
                    }
                }
            }
        }
        return new Site(prediction.x, prediction.z, floorY);
    }

    /**
     * Real-world ground of one column: scans down from the heightmap surface (or, in ceiling
     * dims, from above the predicted floor) to at most 12 blocks below the prediction. Fluid
     * rejects the column; leaves, logs and replaceable blocks are skipped.
     */
    private static int realGround(ServerLevel level, int x, int z, int near, int height,
            boolean ceiling) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // In ceiling dimensions the heightmap would report the roof, so the scan starts at the
        // piece's top above the prediction.
        int start = ceiling ? near + height
                : level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
        // Ground more than 12 blocks below the prediction is not looked for, and the scan never
        // goes below the world bottom.
        int stop = Math.max(level.m_141937_(), near - 12);
        for (int y = start; y >= stop; y--) {
            BlockState state = level.m_8055_(pos.m_122178_(x, y, z));
            if (!state.m_60819_().m_76178_()) {
                return Integer.MIN_VALUE;
            }
            // Air, replaceable blocks and the two block tags are passed over; the first block with
            // a sturdy top face is ground.
            if (!state.m_60795_() && !state.m_247087_()
                    && !state.m_204336_(BlockTags.f_13106_)
                    && !state.m_204336_(BlockTags.f_13035_)
                    && state.m_60783_(level, pos, Direction.UP)) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    /** Reads the "dimension=min-max" ring entry for this level, or the default ring. */
    private static int[] searchRing(ServerLevel level) {
        String id = level.m_46472_().m_135782_().toString();
        for (String entry : SenDimsConfig.STARGATE_AUTOGEN_RINGS.get()) {
            int split = entry.indexOf('=');
            int dash = entry.indexOf('-', split + 1);
            // Entries need a non-empty dimension id before '=' and a '-' after it; malformed or
            // unparsable entries are skipped.
            if (split > 0 && dash > split && entry.substring(0, split).equals(id)) {
                try {
                    int min = Integer.parseInt(entry.substring(split + 1, dash).trim());
                    int max = Integer.parseInt(entry.substring(dash + 1).trim());
                    // A negative min becomes 0, and a max below min becomes min, giving a single
                    // ring.
                    return new int[]{Math.max(0, min), Math.max(min, max)};
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return new int[]{DEFAULT_MIN_RADIUS, DEFAULT_MAX_RADIUS};
    }

    private static void loadChunks(ServerLevel level, BoundingBox box) {
        // Shifting by 4 turns block coordinates into chunk coordinates, flooring toward negative
        // infinity.
        for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++) {
            for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                level.m_6325_(cx, cz);
            }
        }
    }

    /**
     * Under every solid block of the piece's bottom layer, fills the gap down to the first solid
     * ground within {@link #MAX_FOUNDATION} blocks with that same block. Columns without ground
     * in that range are left as they are.
     */
    private static void buildFoundation(ServerLevel level, BoundingBox box) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int floor = box.m_162396_();
        for (int x = box.m_162395_(); x <= box.m_162399_(); x++) {
            for (int z = box.m_162398_(); z <= box.m_162401_(); z++) {
                BlockState base = level.m_8055_(pos.m_122178_(x, floor, z));
                // Only full solid blocks of the bottom layer are extended downward.
                if (base.m_60795_() || !base.m_60838_(level, pos)) {
                    continue;
                }
                int ground = Integer.MIN_VALUE;
                for (int y = floor - 1; y >= Math.max(level.m_141937_(), floor - MAX_FOUNDATION); y--) {
                    BlockState below = level.m_8055_(pos.m_122178_(x, y, z));
                    // Ground is the first non-air, non-replaceable, fluid-free block below; fluids
                    // are filled over.
                    if (!below.m_60795_() && !below.m_247087_() && below.m_60819_().m_76178_()) {
                        ground = y;
                        break;
                    }
                }
                if (ground == Integer.MIN_VALUE) {
                    continue;
                }
                for (int y = floor - 1; y > ground; y--) {
                    // Flag 2 sends the change to clients without block updates to neighbors.
                    level.m_7731_(pos.m_122178_(x, y, z), base, 2);
                }
            }
        }
    }

    /**
     * Replaces every fluid block in the one-block shell around the piece with the block at the
     * center of its bottom layer, or stone if that block is not solid.
     */
    private static void sealFluids(ServerLevel level, BoundingBox box) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The block under the piece's center column is reused so seals match the piece's base.
        BlockState seal = level.m_8055_(pos.m_122178_(
                box.m_162395_() + box.m_71056_() / 2, box.m_162396_(),
                box.m_162398_() + box.m_71058_() / 2));
        if (seal.m_60795_() || !seal.m_60838_(level, pos)) {
            seal = Blocks.f_50069_.m_49966_();
        }
        for (int x = box.m_162395_() - 1; x <= box.m_162399_() + 1; x++) {
            for (int z = box.m_162398_() - 1; z <= box.m_162401_() + 1; z++) {
                for (int y = box.m_162396_() - 1; y <= box.m_162400_() + 1; y++) {
                    // Only the one-block shell is touched; fluid inside the box belongs to the
                    // piece and is kept.
                    boolean shell = x < box.m_162395_() || x > box.m_162399_()
                            || z < box.m_162398_() || z > box.m_162401_()
                            || y < box.m_162396_() || y > box.m_162400_();
                    if (shell && !level.m_6425_(pos.m_122178_(x, y, z)).m_76178_()) {
                        // Flag 3 also notifies neighbors, so nearby fluids react to the new seal.
                        level.m_7731_(pos, seal, 3);
                    }
                }
            }
        }
    }

    /**
     * Runs generateInStructure on every stargate and DHD inside the piece, makes the stargates
     * primary and protected, loads them, and returns the position of the last stargate handled.
     */
    private static BlockPos finishBlockEntities(ServerLevel level, BoundingBox box,
            RandomSource random) {
        List<AbstractStargateEntity<?>> stargates = new ArrayList<>();
        List<AbstractDHDEntity> dhds = new ArrayList<>();
        for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++) {
            for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                LevelChunk chunk = level.m_6325_(cx, cz);
                // Chunks can hold block entities outside the box, so each one is filtered by
                // position.
                for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                    if (!box.m_71051_(blockEntity.m_58899_())) {
                        continue;
                    }
                    if (blockEntity instanceof AbstractStargateEntity<?> stargate) {
                        stargates.add(stargate);
                    } else if (blockEntity instanceof AbstractDHDEntity dhd) {
                        dhds.add(dhd);
                    }
                }
            }
        }
        BlockPos gate = null;
        for (AbstractStargateEntity<?> stargate : stargates) {
            stargate.generateInStructure(level, random);
            stargate.localPointOfOrigin();
            stargate.setPrimary();
            stargate.setProtected(true);
            // Block entities placed this way are not loaded yet; load them explicitly.
            stargate.onLoad();
            stargate.m_6596_();
            // With several stargates in the piece, only the last one's position is returned.
            gate = stargate.m_58899_();
        }
        for (AbstractDHDEntity dhd : dhds) {
            dhd.generateInStructure(level, random);
            dhd.setProtected(true);
            dhd.onLoad();
            dhd.m_6596_();
        }
        return gate;
    }
}
