// Stand-in for Minecraft's BakedModel: a baked model; the stand-in bakes no geometry (not the real interface).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
