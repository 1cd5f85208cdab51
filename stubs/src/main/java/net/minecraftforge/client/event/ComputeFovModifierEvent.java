// Stand-in for Forge's ComputeFovModifierEvent: posted when the client works out the player's field-of-view modifier (not the real class).
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class ComputeFovModifierEvent extends Event {
    private final Player player;
    /**
     * Unlike Forge, nothing reads this back.
     */
    private float newFovModifier;

    public ComputeFovModifierEvent(Player player, float fovModifier) {
        this.player = player;
        this.newFovModifier = fovModifier;
    }

    public Player getPlayer() {
        return player;
    }

    public void setNewFovModifier(float value) {
        newFovModifier = value;
    }
}
