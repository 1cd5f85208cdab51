/*
 * Turns OBJ source bytes into ObjMeshData, using an optional size-limited disk cache keyed by a
 * SHA-256 of the source. On a cache miss the source is parsed and the result is queued for a
 * single low-priority daemon thread to write and prune. A shared byte counter limits how much
 * parsed data can wait in that queue, and a full queue simply drops the write.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import com.cyvebex.slashblade_sendims.startup.ObjDiskCache;
import com.cyvebex.slashblade_sendims.startup.ObjMeshData;
import com.cyvebex.slashblade_sendims.startup.StartupSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Parses OBJ sources, backed by an optional disk cache written in the background. */
public final class ObjParserBridge {
    public static final Object UPSTREAM_LOCK = new Object();
    public static final ThreadLocal<Boolean> BYPASS = ThreadLocal.withInitial(() -> false);

    private static final Logger LOGGER = LogManager.getLogger("SenDims Startup");
    private static final StartupSettings SETTINGS = StartupSettings.INSTANCE;
    private static final ObjDiskCache CACHE = new ObjDiskCache(
            Path.of("cache", "slashblade_sendims", "obj-v1"),
            SETTINGS.objCacheMiB * 1024L * 1024L);
    /**
     * Budget of 32 MiB for meshes waiting to be written. PENDING holds the estimated bytes
     * currently reserved.
     */
    private static final long PENDING_LIMIT = 32L * 1024L * 1024L;
    private static final AtomicLong PENDING = new AtomicLong();
    private static final ThreadPoolExecutor WRITER = writer();

    private ObjParserBridge() {
    }

    public static ObjMeshData parse(byte[] source) throws IOException, ObjMeshData.UnsupportedSyntax {
        String key = null;
        // A cache size of 0 turns off both the lookup and the write, because key stays null.
        if (SETTINGS.objDiskCache && SETTINGS.objCacheMiB > 0) {
            key = key(source);
            ObjMeshData cached = CACHE.get(key);
            if (cached != null) {
                ObjLoadStats.DISK_HITS.increment();
                return cached;
            }
        }
        ObjMeshData parsed;
        // Decoding uses the platform default charset. The cache key includes the charset's name,
        // so a different default never reuses another charset's entries.
        try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(source),
                Charset.defaultCharset())) {
            parsed = ObjMeshData.parse(reader);
        }
        ObjLoadStats.PARSED.increment();
        if (key != null) enqueue(key, parsed);
        return parsed;
    }

    private static String key(byte[] source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The fixed label and the zero separators keep the label, the charset name and the
            // source from running together in the hash input.
            digest.update("sendims-obj-v1".getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            digest.update(Charset.defaultCharset().name().getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            digest.update(source);
            return HexFormat.of().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException impossible) {
            throw new IllegalStateException("SHA-256 unavailable", impossible);
        }
    }

    private static void enqueue(String key, ObjMeshData data) {
        long bytes = data.estimatedBytes();
        // A mesh larger than the budget is skipped without reserving anything. Otherwise the bytes
        // are reserved and handed back if the total is over. For example, with 30 MiB pending, a 4
        // MiB mesh would reach 34 MiB, so it is released and not written.
        if (bytes > PENDING_LIMIT || PENDING.addAndGet(bytes) > PENDING_LIMIT) {
            if (bytes <= PENDING_LIMIT) PENDING.addAndGet(-bytes);
            return;
        }
        try {
            WRITER.execute(() -> {
                try {
                    CACHE.put(key, data);
                    CACHE.prune();
                } catch (IOException | RuntimeException error) {
                    LOGGER.debug("OBJ cache write skipped", error);
                } finally {
                    // The reservation is released whether or not the write succeeds, so PENDING
                    // does not grow from failed writes.
                    PENDING.addAndGet(-bytes);
                }
            });
        } catch (RejectedExecutionException full) {
            // The queue holds at most 128 tasks. A rejected task never runs, so its bytes are
            // released here.
            PENDING.addAndGet(-bytes);
        }
    }

    /**
     * Queues a prune on the writer thread. If the queue is full, the request is dropped.
     */
    public static void maintain() {
        try {
            WRITER.execute(() -> {
                try {
                    CACHE.prune();
                } catch (IOException | RuntimeException error) {
                    LOGGER.debug("OBJ cache cleanup skipped", error);
                }
            });
        } catch (RejectedExecutionException ignored) {
        }
    }

    private static ThreadPoolExecutor writer() {
        // One thread at most, which may exit after 10 seconds idle because core timeout is
        // allowed. Being a daemon, it does not keep the JVM alive.
        ThreadPoolExecutor result = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(128), task -> {
                    Thread thread = new Thread(task, "SenDims-OBJ-Cache");
                    thread.setDaemon(true);
                    thread.setPriority(Thread.MIN_PRIORITY);
                    return thread;
                });
        result.allowCoreThreadTimeOut(true);
        return result;
    }
}
