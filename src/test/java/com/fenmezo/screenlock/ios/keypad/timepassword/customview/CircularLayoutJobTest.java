/*
 * Lays CircularLayout out in an exact 200x200 box with 20x20 plain child views and checks each
 * child's centre to within a pixel. The step between children comes from a capacity or angle
 * attribute built with Robolectric's attribute-set builder. ringWith builds the layout, layOut
 * measures and places it, and assertCentre checks the position and that the child kept its 20 px
 * width.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenmezo.screenlock.ios.keypad.timepassword.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircularLayoutJobTest {

    // Job: capacity 4 puts the children a quarter turn apart, clockwise from the top, with
    // child centres on a ring that clears the largest child and the largest padding; gone
    // children take no step.
    @Test
    public void capacityPlacesChildrenOnTheRing() {
        CircularLayout ring = ringWith(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.capacity, "4").build(), 5);
        ring.setPadding(10, 0, 0, 0);
        // With child 1 gone, child 2 lands at 90 degrees, at (180, 100), where child 1 would
        // otherwise have been.
        ring.getChildAt(1).setVisibility(View.GONE);
        layOut(ring);
        // half 100, radius 100 - 20/2 - 10 = 80 around (100, 100)
        assertCentre(ring.getChildAt(0), 100, 20);
        assertCentre(ring.getChildAt(2), 180, 100);
        assertCentre(ring.getChildAt(3), 100, 180);
        assertCentre(ring.getChildAt(4), 20, 100);
    }

    // Job: an angle attribute sets the step directly.
    @Test
    public void angleAttributeSetsTheStep() {
        CircularLayout ring = ringWith(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.angle, "45").build(), 3);
        layOut(ring);
        // radius 100 - 10 = 90; 45 degrees on: (100 + 90 sin 45, 100 - 90 cos 45)
        assertCentre(ring.getChildAt(0), 100, 10);
        // 90 sin 45 is about 63.6, which gives (163.6, 36.4); the 1 px tolerance absorbs the
        // rounding to 163 and 36.
        assertCentre(ring.getChildAt(1), 163, 36);
        // Two steps make 90 degrees, so the centre is (100 + 90, 100).
        assertCentre(ring.getChildAt(2), 190, 100);
    }

    // Job: children added in code with no angle or capacity (or capacity 0) cannot be laid out.
    @Test
    public void noAngleOrCapacityThrows() {
        AttributeSet none = Robolectric.buildAttributeSet().build();
        // Capacity 0 must fail in the same way as having no attribute at all.
        AttributeSet zero = Robolectric.buildAttributeSet().addAttribute(R.attr.capacity, "0").build();
        for (AttributeSet attrs : new AttributeSet[] {none, zero}) {
            CircularLayout ring = ringWith(attrs, 2);
            // ring is a fresh, effectively final local on each pass, so the lambda may capture it.
            assertThrows(IllegalStateException.class, () -> layOut(ring));
        }
    }

    private static CircularLayout ringWith(AttributeSet attrs, int children) {
        CircularLayout ring = new CircularLayout(RuntimeEnvironment.getApplication(), attrs);
        for (int i = 0; i < children; i++) {
            // Fixed 20x20 params make 20 the largest child size in the radius sums above.
            ring.addView(new View(ring.getContext()), new ViewGroup.LayoutParams(20, 20));
        }
        return ring;
    }

    private static void layOut(CircularLayout ring) {
        // EXACTLY fixes the ring at 200x200, so its centre is (100, 100) in every test.
        int exactly200 = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        ring.measure(exactly200, exactly200);
        ring.layout(0, 0, 200, 200);
    }

    private static void assertCentre(View child, int x, int y) {
        // A delta of 1 absorbs integer rounding of the child positions and of the midpoint
        // division.
        assertEquals("x", x, (child.getLeft() + child.getRight()) / 2, 1);
        assertEquals("y", y, (child.getTop() + child.getBottom()) / 2, 1);
        // A width of 20 shows that children were measured at their own size, not stretched.
        assertEquals(20, child.getWidth());
    }
}
