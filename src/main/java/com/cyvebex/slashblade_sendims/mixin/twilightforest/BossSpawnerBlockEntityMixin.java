package com.cyvebex.slashblade_sendims.mixin.twilightforest;

import com.cyvebex.slashblade_sendims.twilight.TwilightProgression;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.block.entity.spawner.BossSpawnerBlockEntity;

/**
 * Gates the Twilight boss spawners behind an advancement: the aggro check
 * ({@code anyPlayerInRange}) only passes for players in range that are eligible
 * for the advancement gating the spawner's boss.
 */
@Mixin(value = BossSpawnerBlockEntity.class, remap = false)
public abstract class BossSpawnerBlockEntityMixin {

    @Shadow @Final protected EntityType<?> entityType;

    @Shadow
    protected abstract int getRange();

    /**
     * Runs before the range check; when it sets a result, the original check is skipped.
     */
    @Inject(method = "anyPlayerInRange", at = @At("HEAD"), cancellable = true)
    private void sendims$gateByAdvancement(CallbackInfoReturnable<Boolean> cir) {
        ResourceLocation advancement = TwilightProgression.spawnerGate(entityType);
        if (advancement == null) return; // ungated mob — vanilla logic runs

        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.m_58904_();
        // A block entity not yet placed in a level has nothing to check, so the original logic
        // decides.
        if (level == null) return;

        // Only eligible players count, so a player in range who lacks the gating advancement never
        // wakes the spawner.
        cir.setReturnValue(TwilightProgression.anyEligiblePlayerInRange(
                level, self.m_58899_(), getRange(), advancement));
    }
}
