// Stand-in for Minecraft's ModelManager: a mixin target of slashblade_sendims (not the real class).
package net.minecraft.client.resources.model;

public class ModelManager {
}
