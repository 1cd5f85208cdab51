// Stand-in for SlashBlade's ModelFormatException (not the real class).
package mods.flammpfeil.slashblade.client.renderer.model.obj;

public class ModelFormatException extends RuntimeException {
    public ModelFormatException(String message) {
        super(message);
    }

    public ModelFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
