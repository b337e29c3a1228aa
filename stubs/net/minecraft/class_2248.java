package net.minecraft;

/** Stand-in for a block of the game. */
public class class_2248 {}
