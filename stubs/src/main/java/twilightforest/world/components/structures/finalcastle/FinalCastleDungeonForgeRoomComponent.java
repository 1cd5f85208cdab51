// Stand-in for Twilight Forest's FinalCastleDungeonForgeRoomComponent: a final castle piece, a mixin target of slashblade_sendims (not the real class).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class FinalCastleDungeonForgeRoomComponent extends StructurePiece {
    public FinalCastleDungeonForgeRoomComponent(BoundingBox box, Direction facing) {
        super(box, facing);
    }
}
