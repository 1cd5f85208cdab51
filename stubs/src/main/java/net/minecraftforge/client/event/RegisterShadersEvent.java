// Stand-in for Forge's RegisterShadersEvent: posted on the mod bus while the client loads its shaders (not the real class).
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider;

    public RegisterShadersEvent(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    /** The loaded shader is handed to the callback as the client takes it in. */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        // Called at once; Forge calls back after loading.
        onLoaded.accept(shader);
    }
}
