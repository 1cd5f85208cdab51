// Stand-in for Stargate Journey's Address: the symbols dialled, whose count tells how far it reaches (not the real class).
package net.povstalec.sgjourney.common.sgjourney;

import java.util.Arrays;

public class Address {
    public enum Type {
        /** Six symbols: a solar system in the dialling gate's galaxy. */
        ADDRESS_7_CHEVRON,
        /** Seven symbols: a solar system in any galaxy. */
        ADDRESS_8_CHEVRON,
        /** Eight symbols: one Stargate. */
        ADDRESS_9_CHEVRON,
        ADDRESS_INVALID
    }

    private final int[] symbols;

    public Address(int... symbols) {
        this.symbols = symbols.clone();
    }

    public Type getType() {
        return switch (symbols.length) {
            case 6 -> Type.ADDRESS_7_CHEVRON;
            case 7 -> Type.ADDRESS_8_CHEVRON;
            case 8 -> Type.ADDRESS_9_CHEVRON;
            default -> Type.ADDRESS_INVALID;
        };
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Address address && Arrays.equals(address.symbols, symbols);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(symbols);
    }

    @Override
    public String toString() {
        return Arrays.toString(symbols);
    }
}
