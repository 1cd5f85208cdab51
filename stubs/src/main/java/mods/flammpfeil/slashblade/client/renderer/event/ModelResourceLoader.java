// Stand-in for SlashBlade's ModelResourceLoader: a mixin target of slashblade_sendims (not the real class).
package mods.flammpfeil.slashblade.client.renderer.event;

public class ModelResourceLoader {
}
