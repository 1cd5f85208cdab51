// Stand-in for Twilight Forest's BossSpawnerBlockEntity: a mixin target of slashblade_sendims, with the members its mixin reads (not the real class).
package twilightforest.block.entity.spawner;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BossSpawnerBlockEntity<T extends Mob> extends BlockEntity {
    /** The boss the spawner makes. */
    protected final EntityType<T> entityType;

    protected BossSpawnerBlockEntity(BlockEntityType<?> type, EntityType<T> entityType, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.entityType = entityType;
    }

    /** How near a player must come to wake the spawner. */
    protected abstract int getRange();
}
