/*
 * Checks ObjDiskCache, which stores parsed meshes as .bin files named by key in a directory,
 * within a byte budget. prune() deletes the least recently used entries beyond the budget along
 * with leftover .tmp files. get() returns null for entries that are missing, truncated or describe
 * an invalid mesh. mesh() builds a one-triangle mesh whose group name makes each entry distinct.
 */
package com.cyvebex.slashblade_sendims.startup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjDiskCacheTest {
    @TempDir
    Path dir;

    private static ObjMeshData mesh(String group) throws Exception {
        return ObjMeshData.parse(new StringReader("v 0 0 0\nv 1 0 0\nv 1 1 0\ng " + group + "\nf 1 2 3\n"));
    }

    @Test
    void pruneKeepsTheRecentlyUsedEntriesWithinTheBudget() throws Exception {
        // An unlimited budget lets all three entries be written before the budgeted cache is
        // opened.
        ObjDiskCache writer = new ObjDiskCache(dir, Long.MAX_VALUE);
        writer.put("a", mesh("a"));
        writer.put("b", mesh("b"));
        writer.put("c", mesh("c"));
        // The three files have the same size, since only the one-letter group name differs, so a
        // budget of 2 × entry holds exactly two.
        long entry = Files.size(dir.resolve("a.bin"));
        // Modification times are set oldest to newest as a, b, c, the order prune uses for last
        // use.
        Files.setLastModifiedTime(dir.resolve("a.bin"), FileTime.fromMillis(1_000));
        Files.setLastModifiedTime(dir.resolve("b.bin"), FileTime.fromMillis(2_000));
        Files.setLastModifiedTime(dir.resolve("c.bin"), FileTime.fromMillis(3_000));
        // A stray temporary file that prune must also clear.
        Files.writeString(dir.resolve("d.1234.tmp"), "left by a write that died");

        ObjDiskCache cache = new ObjDiskCache(dir, 2 * entry);
        // Reading a makes it the most recently used, so b is now the oldest.
        assertNotNull(cache.get("a"));
        cache.prune();
        assertTrue(Files.exists(dir.resolve("a.bin")));
        assertFalse(Files.exists(dir.resolve("b.bin")));
        assertTrue(Files.exists(dir.resolve("c.bin")));
        assertFalse(Files.exists(dir.resolve("d.1234.tmp")));
    }

    @Test
    void refusesAnEntryThatIsNoValidMesh() throws Exception {
        ObjDiskCache cache = new ObjDiskCache(dir, Long.MAX_VALUE);
        // The face names vertex 7 of three.
        cache.put("bad", new ObjMeshData(new float[9], new float[0], new float[0], new int[]{3 << 2, 0, 1, 7},
                List.of(new ObjMeshData.Group("g", 4, 0, 4))));
        // The invalid mesh is refused at put: get finds nothing and no file is written.
        assertNull(cache.get("bad"));
        assertFalse(Files.exists(dir.resolve("bad.bin")));

        cache.put("cut", mesh("cut"));
        byte[] whole = Files.readAllBytes(dir.resolve("cut.bin"));
        // Dropping the last 3 bytes leaves a truncated entry that get must reject.
        Files.write(dir.resolve("cut.bin"), java.util.Arrays.copyOf(whole, whole.length - 3));
        assertNull(cache.get("cut"));
        // A key that was never written also gives null rather than throwing.
        assertNull(cache.get("never-written"));
    }
}
