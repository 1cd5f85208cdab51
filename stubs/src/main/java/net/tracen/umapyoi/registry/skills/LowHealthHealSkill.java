// Stand-in for Umapyoi's LowHealthHealSkill: a skill the mixins rewrite (not the real class).
package net.tracen.umapyoi.registry.skills;

public class LowHealthHealSkill extends UmaSkill {
    public LowHealthHealSkill(Builder builder) {
        super(builder);
    }
}
