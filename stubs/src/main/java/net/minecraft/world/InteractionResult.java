// Stand-in for Minecraft's InteractionResult: how a use went (not the real enum).
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Lacks Minecraft's CONSUME_PARTIAL and FAIL.
     */
    SUCCESS, CONSUME, PASS;

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server */
    public static InteractionResult m_19078_(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }
}
