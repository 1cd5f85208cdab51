// Stand-in for Twilight Forest's FireBeetle: a large beetle, a plain hostile mob in the stand-in world (not the real class).
package twilightforest.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class FireBeetle extends Monster {
    public FireBeetle(EntityType<? extends FireBeetle> type, Level level) {
        super(type, level);
    }
}
