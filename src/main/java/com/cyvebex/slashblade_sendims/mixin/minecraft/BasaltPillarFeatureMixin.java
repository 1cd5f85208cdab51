/*
 * Swaps the block used for basalt pillars during world generation. A head hook opens a pillar
 * context in DeepRealmPillarBlocks using values from the placement context. Every read of the
 * basalt block constant inside the pillar's placement methods is then replaced with whatever that
 * helper returns, and a return hook closes the context. The begin call must come before the block
 * reads, so the helper can choose a block for each pillar.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import com.cyvebex.slashblade_sendims.worldgen.DeepRealmPillarBlocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.BasaltPillarFeature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BasaltPillarFeature.class)
public abstract class BasaltPillarFeatureMixin {
    @Inject(method = "place", at = @At("HEAD"))
    private void sdbf$beginPillar(final FeaturePlaceContext<NoneFeatureConfiguration> context,
                                  final CallbackInfoReturnable<Boolean> cir) {
        DeepRealmPillarBlocks.beginBasaltPillar(context.m_159774_(), context.m_159777_());
    }

    @Inject(method = "place", at = @At("RETURN"))
    private void sdbf$endPillar(final FeaturePlaceContext<NoneFeatureConfiguration> context,
                                final CallbackInfoReturnable<Boolean> cir) {
        DeepRealmPillarBlocks.endBasaltPillar();
    }

    /**
     * require = 4 makes mixin application fail unless at least four reads of the basalt field are
     * matched across the three listed methods.
     */
    @Redirect(method = {"place", "placeBaseHangOff", "placeHangOff"},
            at = @At(value = "FIELD",
                    target = "Lnet/minecraft/world/level/block/Blocks;BASALT:Lnet/minecraft/world/level/block/Block;",
                    opcode = Opcodes.GETSTATIC),
            require = 4)
    private Block sdbf$pillarBlock() {
        return DeepRealmPillarBlocks.basaltPillarBlock();
    }
}
