package net.minecraft;

/** Stand-in for the game's render layer factory. */
public class class_12249 {

    /** The layer that draws with the given texture. */
    public static class_1921 method_76000(class_2960 texture) { return new class_1921("textured", texture); }
}
