package com.cyvebex.slashblade_sendims.performance;

/**
 * Tracks the filter previously issued for a texture object. Filtering state
 * belongs to the texture object, not to whichever unit happens to be active.
 */
public final class TextureFilterMemo {
    public static final int MIN_FILTER = 0x2801;
    public static final int MAG_FILTER = 0x2800;

    /**
     * -1 means no texture; needsWrite always returns true for it and for any negative id.
     */
    private int texture = -1;
    private int min;
    private int mag;
    /**
     * Bit 1 marks min as known and bit 2 marks mag, so a zero field is never taken as an issued
     * value.
     */
    private int known;

    public boolean needsWrite(int boundTexture, int parameter, int value) {
        // Any other texture or any other parameter forces a write, since only min and mag of the
        // last texture are kept.
        if (boundTexture < 0 || boundTexture != texture) return true;
        return switch (parameter) {
            case MIN_FILTER -> (known & 1) == 0 || min != value;
            case MAG_FILTER -> (known & 2) == 0 || mag != value;
            default -> true;
        };
    }

    public void record(int boundTexture, int parameter, int value) {
        // Switching texture forgets both filters, because filter state belongs to the texture
        // object.
        if (texture != boundTexture) {
            texture = boundTexture;
            known = 0;
        }
        if (parameter == MIN_FILTER) {
            min = value;
            known |= 1;
        }
        if (parameter == MAG_FILTER) {
            mag = value;
            known |= 2;
        }
    }

    public void clear() {
        texture = -1;
        known = 0;
    }
}
