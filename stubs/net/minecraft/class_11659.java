package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Stand-in for the game's render command queue: it runs each draw at once into a recording vertex consumer. */
public class class_11659 {
    public final List<class_4588> draws = new ArrayList<>();

    public void method_73483(class_4587 matrices, class_1921 layer, BiConsumer<class_4587.class_4665, class_4588> draw) {
        class_4588 consumer = new class_4588(layer);
        draw.accept(matrices.method_23760(), consumer);
        draws.add(consumer);
    }
}
