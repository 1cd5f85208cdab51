// Stand-in for Minecraft's Direction: only what slashblade_sendims calls (not the real enum).
package net.minecraft.core;

public enum Direction {
    DOWN(-1), UP(-1), NORTH(2), SOUTH(0), WEST(1), EAST(3);

    private final int horizontal;

    Direction(int horizontal) {
        this.horizontal = horizontal;
    }

    /** get3DDataValue: down, up, north, south, west, east as 0..5. */
    public int m_122411_() {
        return ordinal();
    }

    /** get2DDataValue: south, west, north, east as 0..3; -1 for up and down. */
    public int m_122416_() {
        return horizontal;
    }

    public enum Axis { X, Y, Z }
}
