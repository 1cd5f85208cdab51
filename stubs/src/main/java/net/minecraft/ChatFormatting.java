// Stand-in for Minecraft's ChatFormatting: only what slashblade_sendims uses (not the real enum).
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA('3'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), AQUA('b'), RED('c'), YELLOW('e'), ITALIC('o');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    /** The formatting code as it appears in text. */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
