/*
 * Vertices are kept in a list for inspection, not written to a buffer; in the game this type is an
 * interface that buffers implement.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for the game's vertex consumer: it records each vertex of one draw. */
public class class_4588 {
    public final class_1921 layer;
    public final List<Vertex> vertices = new ArrayList<>();

    public class_4588(class_1921 layer) { this.layer = layer; }

    public static class Vertex {
        public Vector3f pos, normal;
        public int color, overlay, light;
        public float u, v;
    }

    private Vertex last() { return vertices.get(vertices.size() - 1); }

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.pos = matrix.transformPosition(x, y, z, new Vector3f());
        vertices.add(vertex);
        return this;
    }

    public class_4588 method_1336(int r, int g, int b, int a) { last().color = a << 24 | r << 16 | g << 8 | b; return this; }
    public class_4588 method_22913(float u, float v) { last().u = u; last().v = v; return this; }
    public class_4588 method_22922(int overlay) { last().overlay = overlay; return this; }
    public class_4588 method_60803(int light) { last().light = light; return this; }
    public class_4588 method_22914(float x, float y, float z) { last().normal = new Vector3f(x, y, z); return this; }
}
