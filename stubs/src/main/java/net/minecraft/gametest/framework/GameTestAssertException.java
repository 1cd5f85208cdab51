// Stand-in for Minecraft's GameTestAssertException: a failed game test check (not the real class).
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
