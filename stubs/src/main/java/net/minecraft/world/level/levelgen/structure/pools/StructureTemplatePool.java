// Stand-in for Minecraft's StructureTemplatePool: pieces with weights, one picked at random (not the real class).
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.util.RandomSource;

public class StructureTemplatePool {
    private final List<StructurePoolElement> templates = new ArrayList<>();

    /** Each piece with its weight: a piece of weight n is picked n times as often as one of weight 1. */
    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> weighted) {
        for (Pair<StructurePoolElement, Integer> entry : weighted) {
            for (int i = 0; i < entry.getSecond(); i++) templates.add(entry.getFirst());
        }
    }

    /** getRandomTemplate */
    public StructurePoolElement m_227355_(RandomSource random) {
        return templates.get(random.m_188503_(templates.size()));
    }
}
