// Stand-in for Twilight Forest's Adherent: a robed caster, a plain hostile mob in the stand-in world (not the real class).
package twilightforest.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Adherent extends Monster {
    public Adherent(EntityType<? extends Adherent> type, Level level) {
        super(type, level);
    }
}
