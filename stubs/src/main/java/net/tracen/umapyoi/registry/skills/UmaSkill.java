// Stand-in for Umapyoi's UmaSkill: a skill of some level, applied to its user (not the real class).
package net.tracen.umapyoi.registry.skills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class UmaSkill {
    private final int level;

    public UmaSkill(Builder builder) {
        this.level = builder.level;
    }

    /** The skill level, from 1. */
    public int getSkillLevel() {
        return level;
    }

    public void applySkill(Level level, LivingEntity user) {
    }

    public static class Builder {
        private int level = 1;

        public Builder level(int level) {
            this.level = level;
            return this;
        }
    }
}
