// Stand-in for Ad Astra's EtrionicBlastFurnaceBlockEntity: the furnace's slots (1-4 inputs, 5-8 outputs) and its mode (not the real class).
package earth.terrarium.adastra.common.blockentities.machines;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class EtrionicBlastFurnaceBlockEntity extends BlockEntity implements Container {
    public enum Mode {
        ALLOYING, BLASTING
    }

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(9, ItemStack.f_41583_));
    private Mode mode = Mode.ALLOYING;

    public EtrionicBlastFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public Mode mode() {
        return mode;
    }

    /** The slots, in order. */
    public List<ItemStack> items() {
        return items;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public int m_6643_() {
        return items.size();
    }
}
