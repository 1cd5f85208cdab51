// Stand-in for Minecraft's Component: a literal text or a translation key with its arguments (not the real class).
package net.minecraft.network.chat;

public interface Component {
    /** The text; a translatable component without language files reads as its key. */
    String getString();

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true, new Object[0]);
    }

    /** translatable, with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, true, args.clone());
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false, new Object[0]);
    }
}
