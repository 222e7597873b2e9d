package com.sybase.asa.planview;

import java.awt.Graphics;
import java.util.Enumeration;

/**
 * Extracts information for drawing a tree, consisting of nodes and branches, in various orientations.
 */
final class TreeGeometry {

    /**
     * UVTreeBoundary holds the upper and lower boundaries of a tree. Each is stored as a linked list of segments along the
     * edge of the tree.
     */
    static final class UVTreeBoundary {
        static final class UVLineSegment {
            int          _du;
            int          _dv;
            UVLineSegment _link;

            UVLineSegment(int du, int dv, UVLineSegment link) {
                _du = du;
                _dv = dv;
                _link = link;
            }

            UVLineSegment(UVCoord pos, UVLineSegment link) {
                _du = pos.u;
                _dv = pos.v;
                _link = link;
            }

            public final String toString() {
                StringBuffer str_buffer = new StringBuffer("( " + _du + ", " + _dv + " )");
                UVLineSegment segment = _link;
                while (segment != null) {
                    str_buffer.append(", ( " + segment._du + ", " + segment._dv + " )");
                    segment = segment._link;
                }
                return str_buffer.toString();
            }

            /**
             * Computes how far the segment to the right must be moved in the V direction so that it does not overlap this
             * segment, given the current U and V offsets between the two.
             *
             * @param offset_u
             *            U offset of the right segment relative to this one
             * @param offset_v
             *            V offset of the right segment relative to this one
             * @return the additional V offset needed, never negative
             */
            final int offset(UVLineSegment line_to_right, int offset_u, int offset_v) {
                if (_du <= offset_u || offset_u + line_to_right._du <= 0)
                    return 0;
                int size_v;
                if (_du * line_to_right._dv - line_to_right._du * _dv > 0) {
                    if (offset_u < 0)
                        size_v = line_to_right._dv * offset_u / line_to_right._du - offset_v;
                    else if (offset_u > 0)
                        size_v = _dv * offset_u / _du - offset_v;
                    else
                        size_v = -offset_v;
                } else if (_du < offset_u + line_to_right._du)
                    size_v = _dv - line_to_right._dv * (_du - offset_u) / line_to_right._du - offset_v;
                else if (offset_u + line_to_right._du < _du)
                    size_v = _dv * (offset_u + line_to_right._du) / _du - line_to_right._dv - offset_v;
                else
                    size_v = _dv - line_to_right._dv - offset_v;
                return size_v < 0 ? 0 : size_v;
            }

            /**
             * Links this segment to the remainder of another boundary. A new segment covering the rest of the given segment
             * is created, preceded by a vertical segment if the V positions differ.
             *
             * @param offset_u
             *            U offset of the given segment relative to this one
             * @param offset_v
             *            V offset of the given segment relative to this one
             * @return the newly created segment
             */
            final UVLineSegment bridge(UVLineSegment boundary_segment, int offset_u, int offset_v) {
                offset_u += boundary_segment._du;
                int new_offset_v = boundary_segment._du == 0 ? boundary_segment._dv : offset_u * boundary_segment._dv
                        / boundary_segment._du;
                UVLineSegment new_segment = new UVLineSegment(offset_u, new_offset_v, boundary_segment._link);
                if ((offset_v += boundary_segment._dv - new_offset_v) != 0) {
                    _link = new UVLineSegment(0, offset_v, new_segment);
                } else
                    _link = new_segment;
                return new_segment;
            }

        }

        private UVLineSegment _upper_head;
        private UVLineSegment _upper_tail;
        private UVLineSegment _lower_head;
        private UVLineSegment _lower_tail;

        /**
         * Constructs a leaf level boundary from the node size plus the given margin on each side.
         */
        UVTreeBoundary(UVCoord size, int margin) {
            this(size.u, size.v, margin);
        }

        UVTreeBoundary(int size_u, int size_v, int margin) {
            _upper_head = _upper_tail = new UVLineSegment(size_u + 2 * margin, 0, null);
            _lower_tail = new UVLineSegment(0, -size_v - 2 * margin, null);
            _lower_head = new UVLineSegment(size_u + 2 * margin, 0, _lower_tail);
        }

        /**
         * Extends the boundary in front of the children by a node of size_u followed by a gap of dist_u. size_v1 and
         * size_v2 are the V steps added to the upper and lower boundary respectively.
         */
        final void extend(int size_u, int dist_u, int size_v1, int size_v2) {
            if (size_v1 != 0) {
                _upper_head = new UVLineSegment(size_u, 0, new UVLineSegment(dist_u, size_v1, _upper_head));
            } else {
                _upper_head = new UVLineSegment(size_u + dist_u, 0, _upper_head);
            }
            if ((size_v2) != 0) {
                _lower_head = new UVLineSegment(size_u, 0, new UVLineSegment(dist_u, size_v2, _lower_head));
            } else {
                _lower_head = new UVLineSegment(size_u + dist_u, 0, _lower_head);
            }
        }

        public final String toString() {
            return "< Upper [ " + _upper_head.toString() + " ]\n" + "  Lower [ " + _lower_head.toString() + " ] >";
        }

        /**
         * Merges the boundary of the tree to the right into this one and returns the V offset needed so that the two trees
         * do not overlap.
         */
        final int mergeWith(UVTreeBoundary right) {
            int total_size_v = 0;
            int lower_u = 0;
            int lower_v = 0;
            UVLineSegment lower_segment = _lower_head;
            UVLineSegment upper_segment = right._upper_head;
            while (upper_segment != null && lower_segment != null) {
                int size_v = lower_segment.offset(upper_segment, lower_u, lower_v);
                lower_v += size_v;
                total_size_v += size_v;
                if (lower_u + upper_segment._du <= lower_segment._du) {
                    lower_v += upper_segment._dv;
                    lower_u += upper_segment._du;
                    upper_segment = upper_segment._link;
                } else {
                    lower_v -= lower_segment._dv;
                    lower_u -= lower_segment._du;
                    lower_segment = lower_segment._link;
                }
            }
            UVLineSegment merge_segment;
            if (upper_segment != null) {
                merge_segment = _upper_tail.bridge(upper_segment, lower_u, lower_v);
                _upper_tail = (merge_segment._link == null ? merge_segment : right._upper_tail);
                _lower_tail = right._lower_tail;
            } else {
                merge_segment = (right._lower_tail.bridge(lower_segment, -lower_u, -lower_v));
                if (merge_segment._link == null)
                    _lower_tail = merge_segment;
            }
            _lower_head = right._lower_head;
            return total_size_v;
        }
    }

    /**
     * Represents a line with two end-points.
     */
    static final class Line {
        int _start_x;
        int _start_y;
        int _end_x;
        int _end_y;

        public Line(int start_x, int start_y, int end_x, int end_y) {
            _start_x = start_x;
            _start_y = start_y;
            _end_x = end_x;
            _end_y = end_y;
        }

        /**
         * Moves both end-points of the line by dx and dy.
         */
        public final void offset(int dx, int dy) {
            _start_x += dx;
            _start_y += dy;
            _end_x += dx;
            _end_y += dy;
        }

        /**
         * Draws the line in the passed in Graphics context.
         */
        public final void paint(Graphics g) {
            g.drawLine(_start_x, _start_y, _end_x, _end_y);
        }
    }

    private UVCoord _size = new UVCoord(0, 0);
    private UVCoord _offset = new UVCoord(0, 0);
    private int _x_pos;
    private int _y_pos;
    private UVTreeBoundary _boundary;

    protected Line _line_to_parent;

    public TreeGeometry() {}

    public final int getWidth(int orientation) {
        return Math.abs(_size.getX(orientation));
    }

    public final int getHeight(int orientation) {
        return Math.abs(_size.getY(orientation));
    }

    public final int getXOffset(int orientation) {
        return _offset.getX(orientation);
    }

    public final int getX() {
        return _x_pos;
    }

    public final int getY() {
        return _y_pos;
    }

    public final Line getLineToParent() {
        return _line_to_parent;
    }

    public final int getYOffset(int orientation) {
        return _offset.getY(orientation);
    }

    /**
     * Sets the size of this node (with edge margins) as its UVTreeBoundary. Used for leaf nodes.
     */
    public final void makeLeafBoundary(int leaf_edge_margin) {
        _boundary = new UVTreeBoundary(_size, leaf_edge_margin);
    }

    /**
     * Sets size in UV space. Width and height map to u and v for orientations 1 and 2, and are swapped for the others.
     */
    public final void setSize(int width, int height, int orientation) {
        if (orientation == 1 || orientation == 2) {
            _size = new UVCoord(width, height);
        } else {
            _size = new UVCoord(height, width);
        }
    }

    /**
     * Sets the actual X and Y screen coordinates, adding this node's offset.
     */
    public final void setPosition(int x_pos, int y_pos, int orientation) {
        _x_pos = x_pos + getXOffset(orientation);
        _y_pos = y_pos + getYOffset(orientation);
    }

    /**
     * Merges the TreeBoundarys of all child nodes. Each child is offset so that its boundary does not overlap the previous
     * ones, its boundary is merged into the parent and removed from the child, and finally the parent is joined to the
     * children by calling joinToChildren.
     */
    public final void mergeWithChildren(Enumeration children, int leaf_edge_margin, int node_edge_margin, int orientation) {
        TreeGeometry first_child = (TreeGeometry) children.nextElement();
        _boundary = first_child._boundary;
        first_child._boundary = null;
        int child_height = first_child._size.v + 2 * leaf_edge_margin;
        int total_height = child_height;
        int previous_width = first_child._size.u;
        while (children.hasMoreElements()) {
            TreeGeometry child_cell = (TreeGeometry) children.nextElement();
            int merge_offset = _boundary.mergeWith(child_cell._boundary);
            if (orientation == 2 || orientation == 3) {
                child_cell._offset.u = child_cell._size.u - previous_width;
                previous_width = child_cell._size.u;
            } else
                child_cell._offset.u = 0;

            child_cell._offset.v = merge_offset + child_height;
            child_height = child_cell._size.v + 2 * leaf_edge_margin;

            total_height += merge_offset + child_height;
            child_cell._boundary = null;
        }
        joinToChildren(first_child, total_height, leaf_edge_margin, node_edge_margin, orientation);
    }

    /**
     * Places this node centred against its children and extends the merged boundary with the node.
     */
    private final void joinToChildren(TreeGeometry first_child, int total_height, int leaf_edge_margin, int node_edge_margin,
            int orientation) {
        int border = leaf_edge_margin + node_edge_margin;
        int parent_offset = (total_height - _size.v) / 2 - leaf_edge_margin;
        int child_offset = parent_offset + _size.v + 2 * leaf_edge_margin - total_height;
        if (orientation == 2 || orientation == 3)
            first_child._offset.u = first_child._size.u + border;
        else
            first_child._offset.u = _size.u + border;
        first_child._offset.v = child_offset;
        _boundary.extend(_size.u, border, child_offset, parent_offset);
    }

    /**
     * Clears the internal line to parent.
     */
    public final void clearLineToParent() {
        _line_to_parent = null;
    }

    /**
     * Creates the line to the parent for the given orientation. A one pixel difference between the end-points is snapped
     * to a straight line.
     */
    public final void makeLineToParent(TreeGeometry parent, int orientation) {
        int line_x, line_y, parent_x, parent_y;

        switch (orientation) {
        case 4:
            line_x = _x_pos + getWidth(orientation) / 2;
            line_y = _y_pos;
            parent_x = parent._x_pos + parent.getWidth(orientation) / 2;
            parent_y = parent._y_pos + parent.getHeight(orientation);
            break;

        case 3:
            line_x = _x_pos + getWidth(orientation) / 2;
            line_y = _y_pos + getHeight(orientation);
            parent_x = parent._x_pos + parent.getWidth(orientation) / 2;
            parent_y = parent._y_pos;
            break;

        case 2:
            line_x = _x_pos + getWidth(orientation);
            line_y = _y_pos + getHeight(orientation) / 2;
            parent_x = parent._x_pos;
            parent_y = parent._y_pos + parent.getHeight(orientation) / 2;
            break;

        case 1:
            line_x = _x_pos;
            line_y = _y_pos + getHeight(orientation) / 2;
            parent_x = parent._x_pos + parent.getWidth(orientation);
            parent_y = parent._y_pos + parent.getHeight(orientation) / 2;
            break;

        default:
            throw new IllegalArgumentException("Unknown orientation: " + orientation);
        }

        if (Math.abs(line_x - parent_x) == 1)
            parent_x = line_x;
        if (Math.abs(line_y - parent_y) == 1)
            parent_y = line_y;

        _line_to_parent = new Line(line_x, line_y, parent_x, parent_y);
    }

}
