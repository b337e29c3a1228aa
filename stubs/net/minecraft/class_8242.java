package net.minecraft;

/** Stand-in for one side of a sign's text: four lines, a dye colour and whether it glows. */
public class class_8242 {
    private final class_2561[] lines;
    private final class_1767 color;
    private final boolean glowing;

    public class_8242(class_2561[] lines, class_1767 color, boolean glowing) { this.lines = lines; this.color = color; this.glowing = glowing; }

    /** The lines; this stand-in filters nothing, so both variants are the same. */
    public class_2561[] method_49877(boolean filtered) { return lines; }
    public class_1767 method_49872() { return color; }
    public boolean method_49856() { return glowing; }
}
