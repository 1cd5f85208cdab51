// Stand-in for Minecraft's Resource: one pack's file (not the real class).
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final String packId;
    private final IoSupplier<InputStream> streamSupplier;

    /**
     * Takes a pack id string, where Minecraft's Resource takes the pack itself and asks it for its
     * id.
     */
    public Resource(String packId, IoSupplier<InputStream> streamSupplier) {
        this.packId = packId;
        this.streamSupplier = streamSupplier;
    }

    /** sourcePackId */
    public String m_215506_() {
        return packId;
    }

    /** open */
    public InputStream m_215507_() throws IOException {
        return streamSupplier.get();
    }

    /** openAsReader */
    public BufferedReader m_215508_() throws IOException {
        return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8));
    }
}
