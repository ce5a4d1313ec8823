/*
 * Provides 2D float vector arithmetic: add, subtract, scale, normalize, length, distance and a
 * quarter turn. Each operation builds a fresh result, so only direct writes to the public x and y
 * ever change an instance.
 */
package vellenix.game.polygone;

/**
 * Mutable 2D vector. Every operation returns a new Vector and leaves this one unchanged, so
 * callers may hand the same instance to several owners.
 */
public class Vector {

    public float x, y;

    public Vector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector add(Vector v) {
        return new Vector(x + v.x, y + v.y);
    }

    public Vector subtract(Vector v) {
        return new Vector(x - v.x, y - v.y);
    }

    public Vector scalarMultiply(float s) {
        return new Vector(x * s, y * s);
    }

    /**
     * A zero vector stays zero instead of turning into NaN.
     */
    public Vector normalize() {
        float l = length();
        // For example, (3, 4) has length 5 and normalizes to (0.6, 0.8).
        return l == 0 ? new Vector(0, 0) : scalarMultiply(1 / l);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float distance(Vector v) {
        // This is the length of the difference, so (0, 0) to (3, 4) gives 5.
        return subtract(v).length();
    }

    /**
     * Turned a quarter counter-clockwise, with the same length.
     */
    public Vector perpendicular() {
        // For example, (1, 0) becomes (0, 1) and (0, 1) becomes (-1, 0).
        return new Vector(-y, x);
    }

}
