// Stand-in for Twilight Forest's FinalCastleBellTower21Component: a final castle piece, a mixin target of slashblade_sendims (not the real class).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class FinalCastleBellTower21Component extends StructurePiece {
    public FinalCastleBellTower21Component(BoundingBox box, Direction facing) {
        super(box, facing);
    }
}
