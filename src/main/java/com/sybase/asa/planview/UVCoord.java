/*
 * Holds a point in a tree layout's own axes, u and v, and maps it to screen x and y for one of
 * four orientations, so one layout can be drawn in any direction.
 */
package com.sybase.asa.planview;

final class UVCoord {

    public static final int RIGHT_ORIENTATION = 1;
    public static final int LEFT_ORIENTATION = 2;
    public static final int UP_ORIENTATION = 3;
    public static final int DOWN_ORIENTATION = 4;


    public UVCoord(final int u, final int v) {
        this.u = u;
        this.v = v;
    }


    public final String toString() {

        final StringBuffer sb = new StringBuffer();

        sb.append("( u: ");
        sb.append(u);
        sb.append(", v: ");
        sb.append(v);
        sb.append(" )");

        return sb.toString();
    }


    /**
     * The u axis runs vertically only for UP and DOWN, negated for UP; for LEFT and RIGHT the y
     * value is v. For example, (u 3, v 5) gives y = -3 for UP and y = 5 for LEFT.
     */
    public final int getY(final int orientation) {

        switch(orientation) {

        case UP_ORIENTATION:
            return -u;

        case DOWN_ORIENTATION:
            return u;

        case LEFT_ORIENTATION:
            return v;

        case RIGHT_ORIENTATION:
            return v;

        default:
            throw new IllegalArgumentException("Unknown orientation: " + orientation);
        }
    }


    /**
     * Mirror of getY: u becomes x for LEFT and RIGHT, negated for LEFT, and v is x for UP and
     * DOWN. For example, (u 3, v 5) gives x = -3 for LEFT and x = 5 for UP.
     */
    public final int getX(final int orientation) {

        switch(orientation) {

        case DOWN_ORIENTATION:
            return v;

        case UP_ORIENTATION:
            return v;

        case RIGHT_ORIENTATION:
            return u;

        case LEFT_ORIENTATION:
            return -u;

        default:
            throw new IllegalArgumentException("Unknown orientation: " + orientation);
        }
    }
    public int u;
    public int v;
}
