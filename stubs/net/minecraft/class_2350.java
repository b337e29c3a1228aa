package net.minecraft;

/** Stand-in for the game's horizontal directions. */
public enum class_2350 {
    field_11043, // north
    field_11035, // south
    field_11039, // west
    field_11034  // east
}
