/*
 * Axis-aligned rectangle stored as four corner points around a center, with y growing upward.
 * update must run whenever the center moves so that contains and intersects test the current
 * corners.
 */
package vellenix.game.polygone;

public class AABB {

    public Vector topLeft, topRight, bottomLeft, bottomRight;
    private Vector center;
    private float width, height;

    public AABB(Vector c, float w, float h) {
        width = w;
        height = h;
        update(c);
    }

    /**
     * Each call rebuilds the corners as new Vectors. For example, center (100, 50) with width 40
     * and height 20 gives topLeft (80, 60) and bottomRight (120, 40).
     */
    public void update(Vector c) {
        center = c;
        topLeft = new Vector(center.x - width / 2, center.y + height / 2);
        topRight = new Vector(center.x + width / 2, center.y + height / 2);
        bottomLeft = new Vector(center.x - width / 2, center.y - height / 2);
        bottomRight = new Vector(center.x + width / 2, center.y - height / 2);
    }

    /**
     * Overlap counts only when a corner of one box lies inside the other, checked in both
     * directions.
     */
    public boolean intersects(AABB box) {
        return contains(box.topLeft) || contains(box.topRight) || contains(box.bottomLeft) || contains(box.bottomRight) || box.contains(topLeft) || box.contains(topRight) || box.contains(bottomLeft) || box.contains(bottomRight);
    }

    public boolean contains(Vector v) {
        // The comparisons are strict, so a point exactly on an edge or corner is outside.
        return v.x > topLeft.x && v.x < topRight.x && v.y > bottomLeft.y && v.y < topLeft.y;
    }

}
