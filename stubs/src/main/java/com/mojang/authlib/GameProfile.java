// Stand-in for Mojang's GameProfile: a player's id and name (not the real class).
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    /**
     * Unlike authlib, allows null id with blank name.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Profiles with the same id and name are the same profile. */
    @Override
    public boolean equals(Object other) {
        return other instanceof GameProfile profile && java.util.Objects.equals(id, profile.id) && java.util.Objects.equals(name, profile.name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, name);
    }
}
