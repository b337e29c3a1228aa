package net.minecraft;

/** Stand-in for the game's wall sign block. */
public class class_2551 extends class_2248 {}
