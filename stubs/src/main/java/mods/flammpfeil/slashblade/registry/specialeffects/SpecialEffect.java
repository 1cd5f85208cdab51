// Stand-in for SlashBlade's SpecialEffect: a blade effect with the experience level it needs (not the real class).
package mods.flammpfeil.slashblade.registry.specialeffects;

public class SpecialEffect {
    private final int requestLevel;

    public SpecialEffect(int requestLevel) {
        this.requestLevel = requestLevel;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    /** Whether a user at this experience level gets the effect. */
    public static boolean isEffective(SpecialEffect effect, int level) {
        return level >= effect.getRequestLevel();
    }
}
