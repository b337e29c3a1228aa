package net.minecraft;

/** Stand-in for the game's 3D vector (a camera position). */
public record class_243(double x, double y, double z) {

    /** Squared distance to the given point. */
    public double method_1028(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
