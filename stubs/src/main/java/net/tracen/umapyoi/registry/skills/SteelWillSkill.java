// Stand-in for Umapyoi's SteelWillSkill: a skill the mixins rewrite (not the real class).
package net.tracen.umapyoi.registry.skills;

public class SteelWillSkill extends UmaSkill {
    public SteelWillSkill(Builder builder) {
        super(builder);
    }
}
