package com.fenmezo.screenlock.ios.keypad.timepassword.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenmezo.screenlock.ios.keypad.timepassword.R;

/**
 * Places the visible children on a circle inside a square based on this view's width.
 */
public class CircularLayout extends ViewGroup {
    /**
     * The step between neighbouring children in radians. The value -1 means neither an angle nor a
     * capacity has been given yet, and onLayout tests for it.
     */
    private double angleRadians;
    private final Rect childBounds;
    /**
     * The number of children present when XML inflation finished. onLayout uses it only to decide
     * whether it may derive the step from the child count itself.
     */
    private int childCount;
    private final Point center;
    private final Point currentPosition;
    /**
     * The sentinel passed as the XML default, so a missing angle attribute can be told apart from
     * a given one.
     */
    private final double defaultAngle;
    private int maxChildHeight;
    private int maxChildWidth;

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultAngle = -1.0d;
        this.childBounds = new Rect();
        this.currentPosition = new Point();
        this.center = new Point();
        this.angleRadians = -1.0d;
        readAttributes(context, attrs);
    }

    /**
     * Converts degrees to radians, for example 90 to π/2.
     */
    private double toRadians(double angle) {
        return (Math.PI * angle) / 180.0d;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularLayout);
        // A capacity of n children sets the step to 360/n degrees, for example 12 to 30; the
        // default 0 leaves the step unset.
        int capacity = a.getInteger(R.styleable.CircularLayout_capacity, 0);
        if (capacity != 0) {
            setCapacity(capacity);
        }
        // The angle is read after the capacity, so when both attributes are present the explicit
        // angle overrides the one derived from capacity.
        double angle = a.getFloat(R.styleable.CircularLayout_angle, (float) this.defaultAngle);
        if (angle != this.defaultAngle) {
            setAngle(angle);
        }
        a.recycle();
    }

    private void layoutChild(View child) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Centres the child on currentPosition: a 50x30 child at (200,40) gets the bounds left
        // 175, top 25, right 225, bottom 55.
        this.childBounds.top = this.currentPosition.y - (childHeight / 2);
        this.childBounds.left = this.currentPosition.x - (childWidth / 2);
        this.childBounds.right = this.childBounds.left + childWidth;
        this.childBounds.bottom = this.childBounds.top + childHeight;
        child.layout(this.childBounds.left, this.childBounds.top, this.childBounds.right, this.childBounds.bottom);
    }

    /**
     * The single largest padding is used as one uniform inset, so the circle shrinks equally on
     * all sides.
     */
    private int maxPadding() {
        return Math.max(Math.max(Math.max(getPaddingTop(), getPaddingBottom()), getPaddingLeft()), getPaddingRight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A snapshot taken once; children added later in code do not change it.
        this.childCount = getChildCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int quantity = getChildCount();
        // This falls back to even spacing over all current children, GONE ones included. With one
        // child gone, the visible ones keep the smaller step and leave an empty arc at the end.
        // Once a step is set it is not recomputed when children change.
        if (this.angleRadians == -1.0d && this.childCount > 0) {
            setCapacity(quantity);
        }
        if (this.angleRadians == -1.0d) {
            // This is reached when nothing gave a step and the layout had no children at
            // inflation.
            throw new IllegalStateException("set angle or capacity first with setAngle(double degrees)/setCapacity(int expectedViewsQuantity) or with xml angle/capacity attrs.");
        }
        // Half the width serves as both centre coordinates. With width 400, a largest child of
        // 60x40 and padding 10, the radius is 200 - 30 - 10 = 160 and the first child sits at
        // (200,40).
        int half = (r - l) / 2;
        int radius = half - Math.max(this.maxChildWidth / 2, this.maxChildHeight / 2) - maxPadding();
        this.center.set(half, half);
        boolean first = true;
        for (int i = 0; i < quantity; i++) {
            View child = getChildAt(i);
            // Gone children are skipped and take no angle step.
            if (child.getVisibility() != View.GONE) {
                if (first) {
                    // The first visible child sits straight above the center
                    this.currentPosition.x = this.center.x;
                    this.currentPosition.y = this.center.y - radius;
                    first = false;
                } else {
                    // Rotate the previous position around the center by the step angle
                    int x = this.currentPosition.x - this.center.x;
                    int y = this.currentPosition.y - this.center.y;
                    double cosAngle = Math.cos(this.angleRadians);
                    double sinAngle = Math.sin(this.angleRadians);
                    // This is a standard 2D rotation; with y pointing down, a positive step moves
                    // clockwise. With a 90° step from (200,40), the offsets (0,-160) become
                    // (160,0), giving (360,200). Each step starts from the previous int-truncated
                    // position, so rounding carries forward.
                    this.currentPosition.x = (int) (this.center.x + x * cosAngle - y * sinAngle);
                    this.currentPosition.y = (int) (this.center.y + x * sinAngle + y * cosAngle);
                }
                layoutChild(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int quantity = getChildCount();
        // Reset on every pass so that sizes from an earlier measure do not inflate the radius.
        this.maxChildWidth = 0;
        this.maxChildHeight = 0;
        for (int i = 0; i < quantity; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // The largest visible child decides the inset that keeps every child inside the
                // bounds in onLayout.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                this.maxChildWidth = Math.max(this.maxChildWidth, child.getMeasuredWidth());
                this.maxChildHeight = Math.max(this.maxChildHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAngle(double degrees) {
        // This replaces any step set from capacity, and requestLayout triggers a new placement
        // pass.
        this.angleRadians = toRadians(degrees);
        requestLayout();
    }

    public void setCapacity(int expectedViewsQuantity) {
        // Spreads the children evenly: a capacity of 8 gives 360/8 = 45°.
        this.angleRadians = toRadians(360.0d / expectedViewsQuantity);
        requestLayout();
    }
}
