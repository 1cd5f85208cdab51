// Stand-in for CodeChickenLib's ISpriteAwareVertexConsumer: a consumer that needs the sprite of each quad (not the real interface).
package codechicken.lib.render.buffer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface ISpriteAwareVertexConsumer extends VertexConsumer {
}
