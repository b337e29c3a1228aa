package net.minecraft;

/** Stand-in for the game's ceiling hanging sign block. */
public class class_7713 extends class_2248 {}
