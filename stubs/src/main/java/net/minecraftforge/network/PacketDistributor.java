// Stand-in for Forge's PacketDistributor: only the PLAYER target slashblade_sendims uses (not the real class).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<T, List<ServerPlayer>> receivers) {
        this.receivers = receivers;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(receivers.apply(input.get()));
    }

    /**
     * Holds only the receiving players, which SimpleChannel reads; Forge's PacketTarget sends the
     * packet itself.
     */
    public record PacketTarget(List<ServerPlayer> players) {
    }
}
