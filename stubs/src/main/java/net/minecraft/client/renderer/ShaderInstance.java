// Stand-in for Minecraft's ShaderInstance: a core shader program's definition with its uniforms and samplers (not the real class).
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.util.GsonHelper;

public class ShaderInstance {
    private final ResourceLocation name;
    private final Map<String, Uniform> uniforms = new HashMap<>();
    private final Map<String, Object> samplers = new HashMap<>();

    /**
     * Reads the program's definition, shaders/core/&lt;name&gt;.json, and the vertex and fragment programs it names, and
     * makes its uniforms; a missing or broken definition or program throws. The stand-in compiles no GLSL.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name;
        ResourceLocation file = new ResourceLocation(name.m_135827_(), "shaders/core/" + name.m_135815_() + ".json");
        JsonObject definition;
        try (Reader reader = provider.m_215593_(file).m_215508_()) {
            definition = GsonHelper.m_13859_(reader);
        }
        // The programs must be there; the stand-in compiles no GLSL, so they are only read.
        for (String stage : new String[]{"vertex", "fragment"}) {
            ResourceLocation program = new ResourceLocation(definition.get(stage).getAsString());
            ResourceLocation programFile = new ResourceLocation(program.m_135827_(),
                    "shaders/core/" + program.m_135815_() + (stage.equals("vertex") ? ".vsh" : ".fsh"));
            try (Reader reader = provider.m_215593_(programFile).m_215508_()) {
                reader.read();
            }
        }
        // Only uniform names are kept; the real class also reads their types and values and the
        // samplers list.
        if (definition.has("uniforms")) {
            for (JsonElement uniform : definition.getAsJsonArray("uniforms")) {
                String uniformName = uniform.getAsJsonObject().get("name").getAsString();
                uniforms.put(uniformName, new Uniform(uniformName));
            }
        }
    }

    /** getUniform: null for a uniform the program does not declare */
    @Nullable
    public Uniform m_173356_(String uniformName) {
        return uniforms.get(uniformName);
    }

    /** setSampler: the texture (an id or a texture object) the sampler reads */
    public void m_173350_(String sampler, Object texture) {
        samplers.put(sampler, texture);
    }

    @Override
    public String toString() {
        return "ShaderInstance[" + name + "]";
    }
}
