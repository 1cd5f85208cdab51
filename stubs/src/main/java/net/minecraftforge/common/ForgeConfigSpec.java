// Stand-in for Forge's ForgeConfigSpec: builds a spec, then validates, corrects and reads a night-config TOML file (not the real class).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    private final Map<List<String>, ValueSpec> values;
    private final Map<List<String>, String> sectionComments;
    private volatile CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, ValueSpec> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Replaces each missing or invalid value with its default (a list keeps its valid elements), drops
     * keys the spec does not name, and writes the comments. Returns how many values were changed.
     */
    public int correct(CommentedConfig target) {
        int changed = 0;
        for (Map.Entry<List<String>, ValueSpec> entry : values.entrySet()) {
            Object present = target.get(entry.getKey());
            Object corrected = entry.getValue().correct(present);
            if (!Objects.equals(present, corrected)) {
                target.set(entry.getKey(), corrected);
                changed++;
            }
            if (entry.getValue().comment != null) target.setComment(entry.getKey(), entry.getValue().comment);
        }
        changed += dropUnknown(target, List.of());
        sectionComments.forEach(target::setComment);
        return changed;
    }

    /** Hands the corrected, loaded file to the values; called by the config loader. */
    public void setConfig(CommentedConfig loaded) {
        // Stores the file as given; Forge's setConfig corrects and saves a file that does not
        // match the spec, but any correction here is left to the caller.
        config = loaded;
        values.values().forEach(value -> value.owner.clearCache());
    }

    public boolean isLoaded() {
        return config != null;
    }

    private int dropUnknown(com.electronwill.nightconfig.core.Config config, List<String> prefix) {
        int dropped = 0;
        for (String key : new ArrayList<>(config.valueMap().keySet())) {
            List<String> path = new ArrayList<>(prefix);
            path.add(key);
            Object value = config.get(List.of(key));
            boolean section = values.keySet().stream().anyMatch(p -> p.size() > path.size() && p.subList(0, path.size()).equals(path));
            if (value instanceof com.electronwill.nightconfig.core.Config sub && section) {
                dropped += dropUnknown(sub, path);
            } else if (!values.containsKey(path)) {
                config.remove(List.of(key));
                dropped++;
            }
        }
        return dropped;
    }

    private static final class ValueSpec {
        final Object defaultValue;
        final Predicate<Object> validator;
        final String comment;
        final boolean worldRestart;
        ConfigValue<?> owner;

        ValueSpec(Object defaultValue, Predicate<Object> validator, String comment, boolean worldRestart) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
            this.worldRestart = worldRestart;
        }

        boolean test(Object value) {
            return value != null && validator.test(value);
        }

        Object correct(Object value) {
            if (test(value)) return value;
            if (value instanceof List<?> list && defaultValue instanceof List<?> && owner instanceof ListValue<?> listValue) {
                List<Object> kept = new ArrayList<>();
                for (Object element : list) {
                    if (listValue.elementValidator.test(element)) kept.add(element);
                }
                if (!kept.isEmpty()) return kept;
            }
            return defaultValue instanceof Enum<?> constant ? constant.name() : defaultValue;
        }
    }

    public static class Builder {
        private final Map<List<String>, ValueSpec> values = new LinkedHashMap<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> created = new ArrayList<>();
        private String comment;
        private boolean worldRestart;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder worldRestart() {
            worldRestart = true;
            return this;
        }

        public Builder push(String section) {
            currentPath.addAll(Arrays.asList(section.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(currentPath), comment);
            comment = null;
            worldRestart = false;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " sections from " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(key, defaultValue, value -> value instanceof Boolean, new BooleanValue());
        }

        public <T> ConfigValue<T> define(String key, T defaultValue, Predicate<Object> validator) {
            Objects.requireNonNull(defaultValue, "default");
            return add(key, defaultValue, validator, new ConfigValue<>());
        }

        /**
         * An out-of-range number fails validation here and is corrected to the default, while
         * Forge's range check clamps it to the nearest of min and max.
         */
        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(key, defaultValue, value -> isWhole(value) && ((Number) value).longValue() >= min
                    && ((Number) value).longValue() <= max, new IntValue());
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(key, defaultValue, value -> value instanceof Number number && number.doubleValue() >= min
                    && number.doubleValue() <= max, new DoubleValue());
        }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue,
                                                            Predicate<Object> elementValidator) {
            ListValue<T> value = new ListValue<>(elementValidator);
            return add(key, defaultValue, candidate -> candidate instanceof List<?> list
                    && list.stream().allMatch(elementValidator), value);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String key, V defaultValue) {
            Class<V> type = defaultValue.getDeclaringClass();
            return add(key, defaultValue, value -> EnumValue.parse(type, value) != null, new EnumValue<>(type));
        }

        /**
         * Forge's build rejects a comment or worldRestart still pending with no value after it;
         * here a pending one is simply never used.
         */
        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(Collections.unmodifiableMap(new LinkedHashMap<>(values)),
                    Collections.unmodifiableMap(new LinkedHashMap<>(sectionComments)));
            created.forEach(value -> value.spec = spec);
            return spec;
        }

        private <V extends ConfigValue<?>> V add(String key, Object defaultValue, Predicate<Object> validator, V value) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(Arrays.asList(key.split("\\.")));
            value.path = List.copyOf(path);
            ValueSpec spec = new ValueSpec(defaultValue, validator, comment, worldRestart);
            spec.owner = value;
            values.put(value.path, spec);
            created.add(value);
            comment = null;
            worldRestart = false;
            return value;
        }

        private static boolean isWhole(Object value) {
            return value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        ForgeConfigSpec spec;
        private T cached;

        public T get() {
            T value = cached;
            if (value != null) return value;
            CommentedConfig loaded = spec == null ? null : spec.config;
            if (loaded == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            Object raw = loaded.get(path);
            value = convert(raw == null ? spec.values.get(path).defaultValue : raw);
            cached = value;
            return value;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        void clearCache() {
            cached = null;
        }

        @Override
        public String toString() {
            return String.join(".", path) + "=" + (spec != null && spec.isLoaded() ? get() : "<not loaded>");
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(Class<T> type) {
            this.type = type;
        }

        @Override
        T convert(Object raw) {
            return parse(type, raw);
        }

        static <T extends Enum<T>> T parse(Class<T> type, Object raw) {
            if (type.isInstance(raw)) return type.cast(raw);
            if (!(raw instanceof String name)) return null;
            for (T constant : type.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(name.toUpperCase(Locale.ROOT))) return constant;
            }
            return null;
        }
    }

    static final class ListValue<T> extends ConfigValue<List<? extends T>> {
        final Predicate<Object> elementValidator;

        ListValue(Predicate<Object> elementValidator) {
            this.elementValidator = elementValidator;
        }
    }
}
