// Stand-in for Twilight Forest's Redcap: a small goblin, a plain hostile mob in the stand-in world (not the real class).
package twilightforest.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Redcap extends Monster {
    public Redcap(EntityType<? extends Redcap> type, Level level) {
        super(type, level);
    }
}
