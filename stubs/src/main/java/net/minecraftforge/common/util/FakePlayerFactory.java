// Stand-in for Forge's FakePlayerFactory: one fake player per level and profile (not the real class).
package net.minecraftforge.common.util;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private record Key(ServerLevel level, GameProfile profile) {
    }

    /**
     * Never cleared here; Forge drops a level's fake players when that level unloads.
     */
    private static final Map<Key, FakePlayer> PLAYERS = new HashMap<>();

    /** get: the level's fake player with the profile, made on first use; it is not added to the level */
    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(new Key(level, profile), key -> new FakePlayer(level, profile));
    }
}
