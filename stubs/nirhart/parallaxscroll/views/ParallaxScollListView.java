/*
 * Stand-in for nirhart.parallaxscroll.views.ParallaxScollListView, written for this project from its
 * callers. A ListView whose header image (setParallaxImageView) grows when the list is pulled down past
 * its top, up to the bound set by setViewsBounds (a multiple of its height), and springs back on release.
 */
package nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class ParallaxScollListView extends ListView {
    private ImageView imageView;
    private int defaultHeight;
    private int maxHeight;

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxImageView(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /** Lets the image grow to zoomRatio times the height it has now. */
    public void setViewsBounds(double zoomRatio) {
        if (imageView != null && defaultHeight == 0) {
            defaultHeight = imageView.getHeight();
            maxHeight = (int) (defaultHeight * zoomRatio);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (imageView != null && defaultHeight > 0 && isTouchEvent && deltaY < 0
                && imageView.getHeight() < maxHeight) {
            setImageHeight(Math.min(maxHeight, imageView.getHeight() - deltaY / 2));
            return true;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && imageView != null && defaultHeight > 0 && imageView.getHeight() > defaultHeight) {
            setImageHeight(defaultHeight);
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
    }
}
