package net.minecraft;

/** Stand-in for a render layer: how a draw is made and the texture it samples (null for none). */
public record class_1921(String name, class_2960 texture) {}
