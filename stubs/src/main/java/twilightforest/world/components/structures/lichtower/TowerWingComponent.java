// Stand-in for Twilight Forest's TowerWingComponent: a tower piece with the openings cut in its walls (not the real class).
package twilightforest.world.components.structures.lichtower;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class TowerWingComponent extends StructurePiece {
    /** The openings, in the piece's local coordinates. */
    protected ArrayList<BlockPos> openings = new ArrayList<>();

    public TowerWingComponent(BoundingBox box, Direction facing) {
        super(box, facing);
    }
}
