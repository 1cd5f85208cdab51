// Stand-in for Twilight Forest's TFTeleporter: a mixin target of slashblade_sendims (not the real class).
package twilightforest.world;

public class TFTeleporter {
}
