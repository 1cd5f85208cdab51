// Stand-in for Forge's LazyOptional: a value made on first use, or none (not the real class).
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    private T get() {
        if (supplier == null) return null;
        // A supplier that gives null leaves the value absent here and is called again next time,
        // unlike Forge, which throws IllegalStateException.
        if (value == null) value = supplier.get();
        return value;
    }

    public boolean isPresent() {
        return get() != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(get());
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T held = get();
        if (held != null) consumer.accept(held);
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        T held = get();
        return held == null ? empty() : of(() -> mapper.apply(held));
    }

    public T orElse(T other) {
        T held = get();
        return held != null ? held : other;
    }
}
