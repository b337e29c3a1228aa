package net.minecraft;

/** Stand-in for the game's native image: ARGB pixels in memory that close() frees. */
public class class_1011 implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width; this.height = height; this.pixels = new int[width * height];
    }

    public int method_4307() { return width; }
    public int method_4323() { return height; }

    public int method_61940(int x, int y) { return pixels()[x + y * width]; }
    public void method_61941(int x, int y, int argb) { pixels()[x + y * width] = argb; }

    public void method_4326(int x, int y, int w, int h, int argb) {
        for (int yy = y; yy < y + h; yy++) for (int xx = x; xx < x + w; xx++) method_61941(xx, yy, argb);
    }

    /** A copy of every pixel, row by row. */
    public int[] copyPixels() { return pixels().clone(); }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    @Override
    public void close() { pixels = null; }
}
