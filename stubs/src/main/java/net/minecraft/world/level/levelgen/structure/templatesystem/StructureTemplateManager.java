// Stand-in for Minecraft's StructureTemplateManager: the templates of a server (the stand-in's pool elements carry their own, so it holds none; not the real class).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
