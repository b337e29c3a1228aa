package net.minecraft;

/** Stand-in for the game's wall hanging sign block. */
public class class_7715 extends class_2248 {}
