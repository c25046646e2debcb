package epic.mychart.android.library.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the readings of a flowsheet row over time: as a line, as points, or as bars. The x axis
 * runs from the earliest to the latest reading time, the y axis from the smallest to the largest
 * value.
 */
public class GraphView extends View {

    /**
     * How the readings are drawn (the names the server gives a row's graph types).
     */
    public enum GraphType {
        LINE,
        POINT,
        BAR;

        /**
         * The type for the server's name (any case); LINE for a name it does not know.
         */
        public static GraphType getEnum(@Nullable String name) {
            if (name != null) {
                for (GraphType type : values()) {
                    if (type.name().equalsIgnoreCase(name.trim())) {
                        return type;
                    }
                }
            }
            return LINE;
        }
    }

    /**
     * One reading: when it was taken (ms) and its value.
     */
    public static final class Point {
        public final long time;
        public final double value;

        public Point(long time, double value) {
            this.time = time;
            this.value = value;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Point> points = new ArrayList<>();
    private GraphType graphType = GraphType.LINE;

    public GraphView(Context context) {
        super(context);
        init();
    }

    public GraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.rgb(0, 102, 153));
        paint.setStrokeWidth(4f);
    }

    /**
     * Sets the readings (in any order; they are drawn by time) and how to draw them.
     */
    public void setData(List<Point> data, GraphType type) {
        points.clear();
        if (data != null) {
            points.addAll(data);
        }
        Collections.sort(points, (a, b) -> Long.compare(a.time, b.time));
        graphType = type == null ? GraphType.LINE : type;
        invalidate();
    }

    public List<Point> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public GraphType getGraphType() {
        return graphType;
    }

    /**
     * Where a reading is drawn in a box of the given size: {x, y}, y growing downwards.
     */
    public float[] position(Point point, float width, float height) {
        long minTime = Long.MAX_VALUE;
        long maxTime = Long.MIN_VALUE;
        double minValue = Double.MAX_VALUE;
        double maxValue = -Double.MAX_VALUE;
        for (Point p : points) {
            minTime = Math.min(minTime, p.time);
            maxTime = Math.max(maxTime, p.time);
            minValue = Math.min(minValue, p.value);
            maxValue = Math.max(maxValue, p.value);
        }
        float x = maxTime == minTime ? width / 2f : (float) (point.time - minTime) / (maxTime - minTime) * width;
        float y = maxValue == minValue ? height / 2f : (float) (1 - (point.value - minValue) / (maxValue - minValue)) * height;
        return new float[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (points.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float[] previous = null;
        for (Point p : points) {
            float[] xy = position(p, width, height);
            float x = left + xy[0];
            float y = top + xy[1];
            switch (graphType) {
                case BAR:
                    canvas.drawRect(x - 6f, y, x + 6f, top + height, paint);
                    break;
                case LINE:
                    if (previous != null) {
                        canvas.drawLine(previous[0], previous[1], x, y, paint);
                    }
                    canvas.drawCircle(x, y, 5f, paint);
                    break;
                default:
                    canvas.drawCircle(x, y, 6f, paint);
                    break;
            }
            previous = new float[]{x, y};
        }
    }
}
