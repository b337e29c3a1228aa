package net.minecraft;

/** Stand-in for the camera's render state. */
public class class_12075 {}
