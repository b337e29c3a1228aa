package net.minecraft;

/** Stand-in for a dye colour, holding the RGB colour it gives sign text. */
public class class_1767 {
    private final int signColor;

    public class_1767(int signColor) { this.signColor = signColor; }

    public int method_16357() { return signColor; }
}
