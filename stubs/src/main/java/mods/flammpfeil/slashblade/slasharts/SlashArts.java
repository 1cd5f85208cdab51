// Stand-in for SlashBlade's SlashArts: which combo state a slash art enters for each kind of release (not the real class).
package mods.flammpfeil.slashblade.slasharts;

import java.util.function.Function;

import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class SlashArts {
    /** Fail: a broken or sealed blade; Jackpot: released right at full charge; Success: released later; Super: the super art. */
    public enum ArtsType { Fail, Success, Jackpot, Super }

    private final Function<LivingEntity, ResourceLocation> comboState;
    private Function<LivingEntity, ResourceLocation> comboStateJust;
    private Function<LivingEntity, ResourceLocation> comboStateSuper;

    public SlashArts(Function<LivingEntity, ResourceLocation> comboState) {
        this.comboState = comboState;
        this.comboStateJust = comboState;
        this.comboStateSuper = comboState;
    }

    public SlashArts setComboStateJust(Function<LivingEntity, ResourceLocation> state) {
        comboStateJust = state;
        return this;
    }

    public SlashArts setComboStateSuper(Function<LivingEntity, ResourceLocation> state) {
        comboStateSuper = state;
        return this;
    }

    /** The art's name: the translation of slash_art.&lt;namespace&gt;.&lt;path&gt; of its id. */
    public Component getDescription() {
        ResourceLocation id = SlashArtsRegistry.REGISTRY.get().getKey(this);
        return Component.m_237115_("slash_art." + id.m_135827_() + "." + id.m_135815_());
    }

    /** The combo state the art enters; a failed art enters none. */
    public ResourceLocation doArts(ArtsType type, LivingEntity user) {
        return switch (type) {
            case Fail -> ComboStateRegistry.NONE.getId();
            case Jackpot -> comboStateJust.apply(user);
            case Super -> comboStateSuper.apply(user);
            case Success -> comboState.apply(user);
        };
    }
}
