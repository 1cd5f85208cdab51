/*
 * Tests ObjParserBridge.parse against ObjMeshData.parse on OBJ text with a group, an object, a
 * quad, a triangle, and faces with and without texture indices. The first parse must raise
 * ObjLoadStats.PARSED and match ObjMeshData. A background writer must then add one .bin file under
 * the game folder's cache. A second parse of the same bytes must count a disk hit, no new parse,
 * and give the same mesh. Malformed input must throw ObjMeshData.UnsupportedSyntax.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.cyvebex.slashblade_sendims.startup.ObjMeshData;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class ObjParserBridgeTest {
    /**
     * Four vertices, three texture coordinates and one normal. Group blade holds a four-corner
     * face, and object tip holds a triangle whose corners give vertex and normal indices but no
     * texture index.
     */
    static final String QUAD_AND_TRIANGLE = """
            v 0 0 0
            v 1 0 0
            v 1 1.5 0
            v 0 1 -0.25
            vt 0 0
            vt 1 0
            vt 1 1
            vn 0 0 1
            g blade
            f 1/1/1 2/2/1 3/3/1 4/3/1
            o tip
            f 1//1 2//1 3//1
            """;

    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    @Test
    void parsesLikeObjMeshDataThenReadsTheDiskCacheBack() throws Exception {
        // A fresh comment makes a fresh cache key, whatever an earlier run left on disk.
        String source = "# " + UUID.randomUUID() + "\n" + QUAD_AND_TRIANGLE;
        byte[] bytes = source.getBytes(StandardCharsets.UTF_8);
        // Only files ending in .bin inside this folder are counted by entries.
        Path cache = host.gameDir().resolve("cache/slashblade_sendims/obj-v1");
        Set<Path> before = entries(cache);
        // The counters are read first and only their increase is checked, since earlier parses in
        // the same run may already have raised them.
        long parsed = ObjLoadStats.PARSED.sum(), hits = ObjLoadStats.DISK_HITS.sum();

        ObjMeshData fresh = ObjParserBridge.parse(bytes);
        assertSameMesh(ObjMeshData.parse(new StringReader(source)), fresh);
        assertEquals(parsed + 1, ObjLoadStats.PARSED.sum());

        // The writer thread stores the mesh in the background.
        long deadline = System.currentTimeMillis() + 10_000;
        while (entries(cache).size() == before.size() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertEquals(before.size() + 1, entries(cache).size());

        // The same bytes give the same key, so this call is served from disk: DISK_HITS rises by
        // one and PARSED stays put.
        ObjMeshData cached = ObjParserBridge.parse(bytes);
        assertEquals(hits + 1, ObjLoadStats.DISK_HITS.sum());
        assertEquals(parsed + 1, ObjLoadStats.PARSED.sum());
        assertSameMesh(fresh, cached);
    }

    @Test
    void refusesMalformedObj() {
        // A face may only name vertices defined above it.
        assertThrows(ObjMeshData.UnsupportedSyntax.class, () -> ObjParserBridge.parse("f 1 2 3\n".getBytes(StandardCharsets.UTF_8)));
        // A five-corner face that repeats indices is refused, even though every index names an
        // existing vertex.
        assertThrows(ObjMeshData.UnsupportedSyntax.class,
                () -> ObjParserBridge.parse("v 0 0 0\nv 1 0 0\nv 1 1 0\nf 1 2 3 1 2\n".getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Returns an empty set while the folder does not exist yet, as on a first run.
     */
    private static Set<Path> entries(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return Set.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(file -> file.toString().endsWith(".bin")).collect(Collectors.toSet());
        }
    }

    static void assertSameMesh(ObjMeshData expected, ObjMeshData actual) {
        assertEquals(expected.groups(), actual.groups());
        assertArrayEquals(values(expected), values(actual));
    }

    /**
     * Packs the three component counts into one array, then every vertex, normal and texture
     * component, then every face value. Each count is taken as three components per entry, so the
     * four vertices in QUAD_AND_TRIANGLE give 12. The face value count is the last group's end, or
     * zero with no groups.
     */
    private static float[] values(ObjMeshData mesh) {
        int vertices = mesh.vertexCount() * 3, normals = mesh.normalCount() * 3, textures = mesh.textureCount() * 3;
        List<ObjMeshData.Group> groups = mesh.groups();
        int faces = groups.isEmpty() ? 0 : groups.get(groups.size() - 1).end();
        float[] values = new float[3 + vertices + normals + textures + faces];
        int at = 0;
        values[at++] = vertices;
        values[at++] = normals;
        values[at++] = textures;
        for (int i = 0; i < vertices; i++) values[at++] = mesh.vertexComponent(i);
        for (int i = 0; i < normals; i++) values[at++] = mesh.normalComponent(i);
        for (int i = 0; i < textures; i++) values[at++] = mesh.textureComponent(i);
        for (int i = 0; i < faces; i++) values[at++] = mesh.faceValue(i);
        return values;
    }
}
