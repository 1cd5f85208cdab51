// Stand-in for CoFH Core's AugmentDataHelper: builds an augment's data tag, {Type: type, Mods: {name: value}} (not the real class).
package cofh.core.util.helpers;

import net.minecraft.nbt.CompoundTag;

public final class AugmentDataHelper {
    private AugmentDataHelper() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final CompoundTag data = new CompoundTag();
        private final CompoundTag mods = new CompoundTag();

        public Builder type(String type) {
            data.m_128359_("Type", type);
            return this;
        }

        public Builder mod(String name, float value) {
            mods.m_128350_(name, value);
            return this;
        }

        public CompoundTag build() {
            CompoundTag built = data.m_6426_();
            built.m_128365_("Mods", mods.m_6426_());
            return built;
        }
    }
}
