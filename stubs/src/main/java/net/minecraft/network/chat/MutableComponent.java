// Stand-in for Minecraft's MutableComponent: a component's contents, its formatting and the components appended to it (not the real class).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();
    private Style colorStyle = Style.f_131099_;

    MutableComponent(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    /** The text, then the appended components' text. */
    @Override
    public String getString() {
        StringBuilder all = new StringBuilder(text);
        for (Component sibling : siblings) all.append(sibling.getString());
        return all.toString();
    }

    /** withStyle: the colour style the operator makes of the current one */
    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        colorStyle = change.apply(colorStyle);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        // Minecraft folds a formatting into the one Style, so a colour such as RED sets its
        // colour; here it only joins this set, apart from colorStyle.
        style.add(formatting);
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent component && component.text.equals(text)
                && component.translatable == translatable && Arrays.equals(component.args, args)
                && component.style.equals(style) && component.colorStyle.equals(colorStyle) && component.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        // Leaves out formatting and siblings, which Minecraft's hash includes.
        return text.hashCode() * 31 + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        String contents = translatable ? "translation{key='" + text + "', args=" + Arrays.toString(args) + "}" : "literal{" + text + "}";
        return contents + (style.isEmpty() ? "" : style.toString()) + (siblings.isEmpty() ? "" : siblings.toString());
    }
}
