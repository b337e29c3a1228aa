package net.minecraft;

/** Stand-in for a block state property whose values are of type T. */
public record class_2769<T>(String name) {}
