// Stand-in for Minecraft's Button: a button with its message (nothing draws or presses it here; not the real class).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button implements Renderable {
    private final Component message;

    public Button(Component message) {
        this.message = message;
    }

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    @Override
    public String toString() {
        return "Button[" + message + "]";
    }
}
