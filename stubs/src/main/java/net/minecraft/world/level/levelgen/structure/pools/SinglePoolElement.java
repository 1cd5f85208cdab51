// Stand-in for Minecraft's SinglePoolElement: a piece that is one template (not the real class).
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Places a template it holds itself, ignoring the template manager, processors, jigsaw blocks and
 * random source, and always reports success; the game's element looks its template up in the
 * manager.
 */
public class SinglePoolElement extends StructurePoolElement {
    private final StructureTemplate template;

    public SinglePoolElement(StructureTemplate template) {
        this.template = template;
    }

    @Override
    public BoundingBox m_214015_(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        return template.boundingBox(pos, rotation);
    }

    @Override
    public boolean m_213695_(StructureTemplateManager templates, WorldGenLevel level, StructureManager structures,
                             ChunkGenerator generator, BlockPos pos, BlockPos referencePos, Rotation rotation,
                             BoundingBox box, RandomSource random, boolean keepJigsaws) {
        template.placeInWorld(level, pos, rotation, box);
        return true;
    }
}
