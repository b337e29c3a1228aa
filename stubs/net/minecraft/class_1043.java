package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for a texture backed by an image; uploading keeps the copy the graphics card would hold. */
public class class_1043 implements AutoCloseable {
    public final class_1011 image;
    /** The pixels as last uploaded, or null before the first upload and after close(). */
    public int[] uploaded;

    public class_1043(Supplier<String> name, class_1011 image) { this.image = image; }

    public void method_4524() { uploaded = image.copyPixels(); }

    @Override
    public void close() { image.close(); uploaded = null; }
}
