/*
 * Each entry holds only a position matrix, unlike the game's, whose entries also carry a normal
 * matrix that rotation and scaling update.
 */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Stand-in for the game's matrix stack. */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f())); }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(method_23760().matrix))); }
    public void method_22909() { stack.pop(); }
    public class_4665 method_23760() { return stack.peek(); }
    /** True when only the base entry is left. */
    public boolean method_22911() { return stack.size() == 1; }

    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    public void method_46416(float x, float y, float z) { method_23760().matrix.translate(x, y, z); }
    public void method_22905(float x, float y, float z) { method_23760().matrix.scale(x, y, z); }
    public void method_22907(Quaternionf rotation) { method_23760().matrix.rotate(rotation); }

    /** One level of the stack. */
    public static class class_4665 {
        private final Matrix4f matrix;

        class_4665(Matrix4f matrix) { this.matrix = matrix; }

        public Matrix4f method_23761() { return matrix; }
    }
}
