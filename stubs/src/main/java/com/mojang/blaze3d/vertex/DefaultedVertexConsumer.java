// Stand-in for Minecraft's DefaultedVertexConsumer: only what slashblade_sendims reads (not the real class).
package com.mojang.blaze3d.vertex;

public abstract class DefaultedVertexConsumer implements VertexConsumer {
    /** defaultColorSet: every vertex takes the default colour instead of its own. */
    protected boolean f_85824_ = false;
}
