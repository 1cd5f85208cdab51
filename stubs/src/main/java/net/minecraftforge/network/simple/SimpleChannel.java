// Stand-in for Forge's SimpleChannel: encodes each message, decodes it as the receiving side would and hands it to its handler (not the real class).
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** One message that reached a player's side: what the handler was given and whether it marked it handled. */
    public record Delivery(ServerPlayer player, Object message, boolean handled) {
    }

    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new LinkedHashMap<>();
    private final List<Delivery> deliveries = Collections.synchronizedList(new ArrayList<>());

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index) || byType.containsKey(type)) {
            throw new IllegalArgumentException("Message " + type.getName() + " or index " + index + " is already registered on " + name);
        }
        Codec<M> codec = new Codec<>(index, type, encoder, decoder, handler);
        byType.put(type, codec);
        byIndex.put(index, codec);
    }

    /** Sends to each player of the target: the message crosses as bytes and the receiving side handles what it decodes. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            // Unlike Forge, which sends the bytes off and decodes and handles them later on the
            // receiving side, the decode, the handler and its queued work all run here, before
            // send returns.
            deliveries.add(deliver(player, encode(message)));
        }
    }

    private FriendlyByteBuf encode(Object message) {
        Codec<?> codec = byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(codec.index());
        write(codec, message, buffer);
        return buffer;
    }

    @SuppressWarnings("unchecked")
    private static <M> void write(Codec<M> codec, Object message, FriendlyByteBuf buffer) {
        codec.encoder().accept((M) message, buffer);
    }

    private Delivery deliver(ServerPlayer player, FriendlyByteBuf buffer) {
        Codec<?> codec = byIndex.get((int) buffer.readUnsignedByte());
        return handle(codec, player, buffer);
    }

    private static <M> Delivery handle(Codec<M> codec, ServerPlayer player, FriendlyByteBuf buffer) {
        M decoded = codec.decoder().apply(buffer);
        if (buffer.readableBytes() != 0) {
            throw new IllegalStateException(codec.type().getName() + " left " + buffer.readableBytes() + " bytes unread");
        }
        NetworkEvent.Context context = new NetworkEvent.Context();
        codec.handler().accept(decoded, () -> context);
        context.runQueuedWork();
        return new Delivery(player, decoded, context.getPacketHandled());
    }

    public ResourceLocation getName() {
        return name;
    }

    public List<Class<?>> registeredMessages() {
        return List.copyOf(byType.keySet());
    }

    /** Every message this channel has delivered, oldest first. */
    public List<Delivery> deliveries() {
        synchronized (deliveries) {
            return List.copyOf(deliveries);
        }
    }
}
