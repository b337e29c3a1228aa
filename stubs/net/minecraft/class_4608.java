package net.minecraft;

/** Stand-in for the game's overlay texture values. */
public class class_4608 {
    /** No hurt flash and no white flash: u 0, v 10. */
    public static final int field_21444 = 10 << 16;
}
