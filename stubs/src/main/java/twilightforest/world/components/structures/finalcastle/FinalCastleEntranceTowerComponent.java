// Stand-in for Twilight Forest's FinalCastleEntranceTowerComponent: the tower the castle is entered by (not the real class).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class FinalCastleEntranceTowerComponent extends FinalCastleMazeTower13Component {
    public FinalCastleEntranceTowerComponent(BoundingBox box, Direction facing) {
        super(box, facing);
    }
}
