// Stand-in for Neat's HealthBarRenderer: a mixin target of slashblade_sendims (not the real class).
package vazkii.neat;

public class HealthBarRenderer {
}
