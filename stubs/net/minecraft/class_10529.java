package net.minecraft;

/** Stand-in for the game's sign renderer: the board, then each side's lines drawn the plain way. */
public class class_10529 {
    private static final class_1921 BOARD = new class_1921("sign board", class_2960.method_60655("minecraft", "entity/signs/oak"));
    private static final class_2960 FONT = class_2960.method_60655("minecraft", "font/default");

    /** Draws one sign, at the block's corner on the matrix stack. */
    public void method_65820(class_11971 state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
        queue.method_73483(matrices, BOARD, (entry, consumer) -> consumer.method_22918(entry.method_23761(), 0.5f, 0.5f, 0.5f));
        method_65828(state, matrices, queue, true);
        method_65828(state, matrices, queue, false);
    }

    /** Draws one side's text, one draw a line. */
    public void method_65828(class_11971 state, class_4587 matrices, class_11659 queue, boolean front) {
        for (class_2561 line : (front ? state.field_62739 : state.field_62740).method_49877(false)) {
            if (line.getString().isEmpty()) continue;
            class_1921 layer = new class_1921((front ? "front" : "back") + " line '" + line.getString() + "'", FONT);
            queue.method_73483(matrices, layer, (entry, consumer) -> consumer.method_22918(entry.method_23761(), 0.5f, 0.5f, 0.5f));
        }
    }
}
