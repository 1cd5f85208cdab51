/*
 * Applies every mixin it is asked about and adds no mixins of its own. After each mixin is
 * applied, it passes the target's name, its class tree and the mixin's name to
 * InteractionStackBounds.prepare.
 */
package com.cyvebex.slashblade_sendims.startup;

import com.cyvebex.slashblade_sendims.compat.InteractionStackBounds;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * The mixin config plugin named in slashblade_sendims.mixins.json. It applies every listed mixin
 * and hands each applied one to the post-apply fixes.
 */
public final class SenDimsMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        // Returning null names no refmap here, so the config's own refmap setting is used.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those listed in the JSON config.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        // Runs after the mixin has been merged, so prepare sees the target class as it stands once
        // this mixin is in it.
        InteractionStackBounds.prepare(targetClassName, targetClass, mixinClassName);
    }
}
