package net.minecraft;

/** Stand-in for the game's block state properties. */
public class class_2741 {
    /** Rotation in 16 steps of 22.5 degrees, 0 to 15. */
    public static final class_2769<Integer> field_12532 = new class_2769<>("rotation");
    /** Horizontal facing. */
    public static final class_2769<class_2350> field_12481 = new class_2769<>("facing");
}
