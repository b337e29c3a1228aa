package net.minecraft;

/** Stand-in for the game's standing sign block. */
public class class_2508 extends class_2248 {}
