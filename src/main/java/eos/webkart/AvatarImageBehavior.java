package eos.webkart;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.eos.webkart.R;
import com.pkmmte.view.CircularImageView;

/**
 * Layout behavior that moves and resizes a Circular ImageView as the ToolBar it depends on scrolls.
 */


public class AvatarImageBehavior extends CoordinatorLayout.Behavior {

    private Context context;

    // Variables to hold layout parameters
    private float
            spacingNormal,
            imageWidth,
    // These get populated by the attrs array
    attrBottom,
            attrTop,
            attrStartX,
            attrStartY,
            minImageSize;

    /**
     * These dimensions are measured from the child and the dependency
     * the first time they are needed and then reused.
     */
    private int
            expandedY,
            collapsedY,
            avatarCenterX,
            expandedImageSize,
            horizontalOffset;

    private float
            startY;

    private float
            percentageThreshold;

    public AvatarImageBehavior(Context p_context, AttributeSet p_attrs) {
        context = p_context;

        if (p_attrs != null) {
            TypedArray
                    a = p_context.obtainStyledAttributes(p_attrs,
                    R.styleable.AvatarImageBehavior);

            attrBottom = a.getDimension(R.styleable.AvatarImageBehavior_avatarBottom, 0);
            attrTop = a.getDimension(R.styleable.AvatarImageBehavior_avatarTop, 0);
            attrStartX = a.getDimension(R.styleable.AvatarImageBehavior_startXPosition, 0);
            attrStartY = a.getDimension(R.styleable.AvatarImageBehavior_startYPosition, 0);
            minImageSize = a.getDimension(R.styleable.AvatarImageBehavior_toolbarImageSize, 0);
            a.recycle();
        }

        initDimensions();

        spacingNormal = p_context.getResources()
                .getDimension(R.dimen.spacing_normal);
    }

    @SuppressWarnings("NewApi")
    private void initDimensions() {
        loadImageWidth();
    }

    private void computeLayoutOffsets(CircularImageView p_child,
                                      View p_dependency) {

        // Compute values for transition -- only on start

        // Measurements
        // we can only do this once we KNOW the dependent view exists
        if (expandedY == 0) {
            expandedY = (int) p_dependency.getY();
        }
        if (collapsedY == 0) {
            collapsedY = p_dependency.getHeight() / 2;
        }
        if (expandedImageSize == 0) {
            expandedImageSize = p_child.getHeight();
        }
        if (avatarCenterX == 0) {
            avatarCenterX = (int) (p_child.getX() + (p_child.getWidth() / 2));
        }
        if (horizontalOffset == 0) {
            horizontalOffset = context.getResources()
                    .getDimensionPixelOffset(
                            R.dimen.abc_action_bar_content_inset_material) +
                    ((int) minImageSize / 2);
        }

        if (startY == 0f) {
            startY = p_dependency.getY();
        }

        // Change the percentage threshold here to transform prior or after transition
        if (percentageThreshold == 0f) {
            percentageThreshold = (p_child.getHeight() - minImageSize) /
                    (2f * (expandedY - collapsedY));
        }
    }

    private void loadImageWidth() {
        imageWidth = context.getResources()
                .getDimension(R.dimen.image_width);
    }

    public boolean isToolbarDependency(CoordinatorLayout p_parent,
                                       CircularImageView p_child, View p_dependency) {
        return p_dependency instanceof Toolbar;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout p_parent,
                     View p_child, View p_dependency) {

        return isToolbarDependency(p_parent, (CircularImageView) p_child,
                p_dependency);
    }

    @SuppressWarnings("NewApi")
    public boolean updateAvatarForToolbar(CoordinatorLayout p_parent,
                                          CircularImageView p_child, View p_dependency) {

        // Compute offset stuff
        computeLayoutOffsets(p_child, p_dependency);

        int maxScrollDistance = (int) startY;
        float
                expandedPercentageFactor = p_dependency.getY() /
                maxScrollDistance;

        Log.i("behavior",
                "maxScrollDistance = " + maxScrollDistance + " expandedPercentageFactor = " + expandedPercentageFactor);

        if (expandedPercentageFactor < percentageThreshold) {

            Log.i("behavior", "onDependentViewChanged: IF ");

            float heightFactor =
                    (percentageThreshold - expandedPercentageFactor) /
                            percentageThreshold;

            float
            // Here, we need to take into account our starting point
            // (The center of the ImageView)
            xOffset = (avatarCenterX - horizontalOffset) * heightFactor + (p_child.getHeight() / 2),
                    yOffset = ((1f - expandedPercentageFactor) * (expandedY - collapsedY) + p_child.getHeight() / 2);

            // Set the Position in the layout
            p_child.setX(avatarCenterX - xOffset);

            p_child.setY(expandedY - yOffset);

            // Resize
            float imageSize = (expandedImageSize - minImageSize) * heightFactor;
            CoordinatorLayout.LayoutParams
                    params = (CoordinatorLayout.LayoutParams) p_child.getLayoutParams();

            params.width = (int) (expandedImageSize - imageSize);
            params.height = (int) (expandedImageSize - imageSize);

            /*
             * We need to explicitly reset the parameters (This is expected of developers!)
			 */
            p_child.setLayoutParams(params);
        } else {
            float
                    yOffset = ((1f - expandedPercentageFactor) * (expandedY - collapsedY) + expandedImageSize / 2);

            // Set the Position in the layout
            p_child.setX(avatarCenterX - p_child.getWidth() / 2);
            p_child.setY(expandedY - yOffset);

            /*
             * We need to reset size as well here
			 */
            CoordinatorLayout.LayoutParams
                    params = (CoordinatorLayout.LayoutParams) p_child.getLayoutParams();
            params.width = expandedImageSize;
            params.height = expandedImageSize;
            p_child.setLayoutParams(params);
        }

        Log.w("behavior",
                "Current Y : " + p_child.getY() + " Current X : " + p_child.getX() + " Start Y : " +
                        expandedY + " Final Y : " + collapsedY);

        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout p_parent,
                     View p_child, View p_dependency) {

        return updateAvatarForToolbar(p_parent, (CircularImageView) p_child,
                p_dependency);
    }
}
