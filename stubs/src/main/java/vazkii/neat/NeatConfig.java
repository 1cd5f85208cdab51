// Stand-in for Neat's NeatConfig: only what slashblade_sendims calls (not the real class).
package vazkii.neat;

public class NeatConfig {
    public static ConfigAccess instance;

    public interface ConfigAccess {
        boolean showAttributes();

        boolean showMaxHP();

        boolean showPercentage();

        boolean showArmor();

        int plateSize();

        double iconOffsetX();

        double iconOffsetY();

        String textColor();
    }
}
