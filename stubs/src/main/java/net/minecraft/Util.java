// Stand-in for Minecraft's Util: only what slashblade_sendims calls (not the real class).
package net.minecraft;

public class Util {
    /** getMillis: a steady clock in milliseconds */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
