package net.minecraft;

/** Stand-in for a sign's render state. */
public class class_11971 {
    public class_2338 field_62673;
    public class_2680 field_62674;
    /** Packed light: block light in bits 4-7, sky light in bits 20-23. */
    public int field_62676;
    public class_8242 field_62739;
    public class_8242 field_62740;
}
