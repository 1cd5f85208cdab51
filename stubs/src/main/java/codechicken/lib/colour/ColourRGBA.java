// Stand-in for CodeChickenLib's ColourRGBA: only what slashblade_sendims calls (not the real class).
package codechicken.lib.colour;

public class ColourRGBA {
    /** Multiplies two RGBA colours (red in the high byte) channel by channel, 255 being 1. */
    public static int multiply(int first, int second) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int channel = ((first >>> shift & 255) * (second >>> shift & 255) + 127) / 255;
            result |= channel << shift;
        }
        return result;
    }
}
