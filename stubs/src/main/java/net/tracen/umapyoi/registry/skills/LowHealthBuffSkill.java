// Stand-in for Umapyoi's LowHealthBuffSkill: a skill the mixins rewrite (not the real class).
package net.tracen.umapyoi.registry.skills;

public class LowHealthBuffSkill extends UmaSkill {
    public LowHealthBuffSkill(Builder builder) {
        super(builder);
    }
}
