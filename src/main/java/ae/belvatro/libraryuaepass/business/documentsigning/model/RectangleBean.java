/*
 * Gson-mapped integer rectangle keyed "x", "y", "height" and "width". Equality needs all four
 * fields to match. hashCode folds them in declaration order with a multiplier of 31, so a field's
 * position changes its weight.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RectangleBean {
    @SerializedName("x")
    private int x;
    @SerializedName("y")
    private int y;
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RectangleBean) {
                RectangleBean other = (RectangleBean) obj;
                // Plain int comparisons, so there is no null handling; absent JSON values stay at
                // 0.
                if (this.x == other.x && this.y == other.y && this.height == other.height && this.width == other.width) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Order is x, y, height, width. For 1, 2, 3, 4: ((1*31+2)*31+3)*31+4 = 31810. Swapping
        // height and width changes the result.
        int result = this.x;
        result = result * 31 + this.y;
        result = result * 31 + this.height;
        result = result * 31 + this.width;
        return result;
    }

    @Override
    public String toString() {
        return "RectangleBean(x=" + this.x + ", y=" + this.y + ", height=" + this.height + ", width=" + this.width + ")";
    }

    public RectangleBean(int x, int y, int height, int width) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
    }

    // Bits set in mask select default values for the matching arguments.
    public RectangleBean(int x, int y, int height, int width, int mask, DefaultConstructorMarker marker) {
        // Each of bits 1, 2, 4 and 8 resets one argument to 0, in the same order as the
        // parameters.
        this((mask & 1) != 0 ? 0 : x,
                (mask & 2) != 0 ? 0 : y,
                (mask & 4) != 0 ? 0 : height,
                (mask & 8) != 0 ? 0 : width);
    }

    public RectangleBean() {
        // Every field takes its default of 0.
        this(0, 0, 0, 0);
    }
}
