// Stand-in for Twilight Forest's Wraith: a flying ghost, a plain hostile mob in the stand-in world (not the real class).
package twilightforest.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Wraith extends Monster {
    public Wraith(EntityType<? extends Wraith> type, Level level) {
        super(type, level);
    }
}
