// Stand-in for Twilight Forest's FinalCastleMazeTower13Component: a final castle tower piece, a mixin target of slashblade_sendims (not the real class).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import twilightforest.world.components.structures.lichtower.TowerWingComponent;

public class FinalCastleMazeTower13Component extends TowerWingComponent {
    public FinalCastleMazeTower13Component(BoundingBox box, Direction facing) {
        super(box, facing);
    }
}
