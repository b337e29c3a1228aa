package net.minecraft;

import java.util.Map;

/** Stand-in for a block state: a block and its property values. */
public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, ?> values;

    public class_2680(class_2248 block, Map<class_2769<?>, ?> values) { this.block = block; this.values = values; }

    public class_2248 method_26204() { return block; }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.name() + " of " + block.getClass().getSimpleName());
        return (T) values.get(property);
    }
}
