// Stand-in for Umapyoi's LastLegSkill: a skill the mixins rewrite (not the real class).
package net.tracen.umapyoi.registry.skills;

public class LastLegSkill extends UmaSkill {
    public LastLegSkill(Builder builder) {
        super(builder);
    }
}
