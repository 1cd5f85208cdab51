/*
 * Checks the mixin config plugin's postApply hook, which recomputes maxStack and maxLocals of
 * useItemOn on ServerPlayerGameMode after the bounds mixin is applied. plugin() loads the plugin
 * class named in the mod's mixin config and calls onLoad. gameMode() builds a minimal target class
 * by hand with bounds left at 0. The test checks the recomputed values, that other classes or
 * mixins are left alone, and that a method that cannot be analysed throws.
 */
package com.cyvebex.slashblade_sendims.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;

import com.cyvebex.slashblade_sendims.SenDims;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

class SenDimsMixinPluginTest {
    private static final String GAME_MODE = "net.minecraft.server.level.ServerPlayerGameMode";
    private static final String BOUNDS_MIXIN = "com.cyvebex.slashblade_sendims.mixin.startup.ServerInteractionStackBoundsMixin";
    private static final String USE_ITEM_ON = "(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/level/Level;"
            + "Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/InteractionHand;Lnet/minecraft/world/phys/BlockHitResult;)"
            + "Lnet/minecraft/world/InteractionResult;";

    private static IMixinConfigPlugin plugin() throws Exception {
        // The plugin class is found through the "plugin" key of the real config, so the test
        // follows whatever class that config names.
        try (InputStream in = SenDims.class.getResourceAsStream("/slashblade_sendims.mixins.json")) {
            String name = JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject().get("plugin").getAsString();
            IMixinConfigPlugin plugin = (IMixinConfigPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
            // onLoad receives the mixin package before any postApply call, the order a real load
            // uses.
            plugin.onLoad("com.cyvebex.slashblade_sendims.mixin");
            return plugin;
        }
    }

    /** useItemOn as a mixin may leave it: it loads three arguments, but its bounds still say 0. */
    private static ClassNode gameMode(boolean broken) {
        ClassNode target = new ClassNode();
        target.name = GAME_MODE.replace('.', '/');
        // The descriptor has a receiver plus five parameters, so locals need six slots. Slots 1, 2
        // and 5 hold the player, level and block hit result.
        MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, "m_7179_", USE_ITEM_ON, null, null);
        // This extra POP runs before anything is loaded, so it pops an empty stack.
        if (broken) method.instructions.add(new InsnNode(Opcodes.POP));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 2));
        // Three loads in a row put three values on the stack, the peak that maxStack must reach.
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 5));
        method.instructions.add(new InsnNode(Opcodes.POP));
        method.instructions.add(new InsnNode(Opcodes.POP));
        method.instructions.add(new InsnNode(Opcodes.POP));
        method.instructions.add(new InsnNode(Opcodes.ACONST_NULL));
        method.instructions.add(new InsnNode(Opcodes.ARETURN));
        target.methods.add(method);
        return target;
    }

    @Test
    void postApplyFixesUseItemOnBoundsOfTheGameModeOnly() throws Exception {
        IMixinConfigPlugin plugin = plugin();
        ClassNode target = gameMode(false);
        plugin.postApply(GAME_MODE, target, BOUNDS_MIXIN, null);
        // 3 is the peak of the three loads, and 6 is the receiver plus five arguments.
        assertEquals(3, target.methods.get(0).maxStack);
        assertEquals(6, target.methods.get(0).maxLocals);

        ClassNode other = gameMode(false);
        // A different target class with the bounds mixin, and the game mode with another mixin,
        // must both leave the bounds at 0.
        plugin.postApply("net.minecraft.server.level.ServerPlayer", other, BOUNDS_MIXIN, null);
        plugin.postApply(GAME_MODE, other, "com.cyvebex.slashblade_sendims.mixin.performance.SlashBladeFaceMixin", null);
        assertEquals(0, other.methods.get(0).maxStack);
        assertEquals(0, other.methods.get(0).maxLocals);

        // A pop from an empty stack cannot be analysed: loading stops instead of using wrong bounds.
        assertThrows(IllegalStateException.class, () -> plugin.postApply(GAME_MODE, gameMode(true), BOUNDS_MIXIN, null));
    }
}
