// Stand-in for Minecraft's MutableComponent: a component's contents (not the real class).
package net.minecraft.network.chat;

import java.util.Arrays;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;

    MutableComponent(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent component && component.text.equals(text)
                && component.translatable == translatable && Arrays.equals(component.args, args);
    }

    @Override
    public int hashCode() {
        return text.hashCode() * 31 + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return translatable ? "translation{key='" + text + "', args=" + Arrays.toString(args) + "}" : "literal{" + text + "}";
    }
}
