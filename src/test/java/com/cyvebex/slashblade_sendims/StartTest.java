/*
 * Boots the mod in a StandInHost as a client and checks its start-up wiring: one SenDims instance,
 * the performance options subscribed on the MOD bus, the config file written and exactly one mixin
 * config registered. A second test reads that mixin config's JSON and the compiled class files,
 * and requires the listed mixins and the compiled classes carrying @Mixin to be the same set.
 */
package com.cyvebex.slashblade_sendims;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import standin.StandInHost;

class StartTest {
    @Test
    void hostConstructsTheModAndJoinsItsParts() {
        StandInHost host = StandInHost.load(Dist.CLIENT);
        assertEquals(1, host.mods().size());
        assertTrue(host.mods().get(0) instanceof SenDims);
        assertTrue(host.log().contains("subscriber " + com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions.class.getName() + " on the MOD bus"));
        assertTrue(Files.exists(host.gameDir().resolve("config/slashblade_sendims.toml")));
        assertEquals(List.of("slashblade_sendims.mixins.json"), host.mixinConfigs());
    }

    /** Every compiled mixin class is listed in the mixin config, and every listed class is a compiled mixin. */
    @Test
    void mixinConfigListsEveryMixinInTheBuild() throws Exception {
        JsonObject config;
        try (InputStream in = SenDims.class.getResourceAsStream("/slashblade_sendims.mixins.json")) {
            config = JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject();
        }
        // Each listed name is short, so the config's package is joined to it to compare with fully
        // qualified compiled names.
        String prefix = config.get("package").getAsString() + ".";
        TreeSet<String> listed = new TreeSet<>();
        // Common, client and server lists all count, and a side the config leaves out is skipped;
        // TreeSet.add returns false on a repeat, so a name listed twice, even on two sides, fails
        // here.
        for (String side : List.of("mixins", "client", "server")) {
            if (!config.has(side)) continue;
            for (JsonElement name : config.getAsJsonArray(side)) {
                assertTrue(listed.add(prefix + name.getAsString()), "listed twice: " + name);
            }
        }
        // The root of the compiled main classes, found from where SenDims was loaded; it is walked
        // recursively below.
        Path classes = Path.of(SenDims.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        TreeSet<String> compiled = new TreeSet<>();
        try (Stream<Path> files = Files.walk(classes)) {
            List<Path> all = new ArrayList<>(files.filter(p -> p.toString().endsWith(".class")).toList());
            for (Path file : all) {
                ClassNode node = new ClassNode();
                // Only class-level annotations are needed, so method bodies are not parsed.
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                // @Mixin is class-retained, so it shows up among the invisible annotations; a
                // class with none has a null list, not an empty one.
                boolean mixin = node.invisibleAnnotations != null && node.invisibleAnnotations.stream()
                        .anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"));
                // ASM gives internal names with '/', turned into dots to match the listed names.
                if (mixin) compiled.add(node.name.replace('/', '.'));
            }
        }
        // Equality fails in both directions: a mixin missing from the config, or a listed name
        // that is not a compiled mixin.
        assertEquals(compiled, listed);
    }
}
