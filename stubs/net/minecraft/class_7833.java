package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for the game's rotation axes. */
public interface class_7833 {
    /** The positive Y axis. */
    class_7833 field_40716 = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
