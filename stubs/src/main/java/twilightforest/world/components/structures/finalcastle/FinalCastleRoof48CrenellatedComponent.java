// Stand-in for Twilight Forest's FinalCastleRoof48CrenellatedComponent: a final castle piece, a mixin target of slashblade_sendims (not the real class).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class FinalCastleRoof48CrenellatedComponent extends StructurePiece {
    public FinalCastleRoof48CrenellatedComponent(BoundingBox box, Direction facing) {
        super(box, facing);
    }
}
