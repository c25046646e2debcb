package epic.mychart.android.library.utilities;

import android.graphics.Bitmap;

//Utility class for scaling bitmaps
public class BitmapScaler
{
    //Scales bitmap using a width of 1 and the specified height as the target rectangle
    public static Bitmap scaleBitmap(Bitmap b, int maxHeight)
    {
        return BitmapScaler.scaleToFit(b, 1, maxHeight);
    }

    //Scale a bitmap by the smaller of its width and height ratios to the rectangle of dimensions x,y
    public static Bitmap scaleToFit(Bitmap b, int x, int y)
    {
        // A null bitmap or a zero target dimension returns the input unchanged, which also keeps
        // both divisions below from dividing by zero.
        if(b != null && x != 0 && y != 0)
        {
            int bWidth = b.getWidth();
            int bHeight = b.getHeight();
            float xScale = (float)bWidth / (float)x;
            float yScale = (float)bHeight / (float)y;
            float maxScale = Math.min(xScale, yScale);
            // Dividing by the smaller ratio makes one side match the target and the other at least
            // as large. For example, 400x200 into 100x100 gives ratios 4 and 2, so the result is
            // 200x100.
            b = BitmapScaler.resizeBitmap(b, (int)((float)bWidth/maxScale), (int)((float)bHeight/maxScale));
        }
        return b;
    }

    public static Bitmap resizeBitmap(Bitmap b, int x, int y)
    {
        if(b == null)
        {
            return b;
        }
        return Bitmap.createScaledBitmap(b, x, y, true);
    }
}
