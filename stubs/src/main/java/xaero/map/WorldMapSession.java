// Stand-in for Xaero's World Map's WorldMapSession: the map of the world the client is in (not the real class).
package xaero.map;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class WorldMapSession {
    private static final Map<ClientLevel, WorldMapSession> SESSIONS = new WeakHashMap<>();

    private final MapProcessor mapProcessor = new MapProcessor();

    /** The session of the level the client shows; none while it shows none. */
    public static WorldMapSession getCurrentSession() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level == null ? null : SESSIONS.computeIfAbsent(level, key -> new WorldMapSession());
    }

    public MapProcessor getMapProcessor() {
        return mapProcessor;
    }
}
