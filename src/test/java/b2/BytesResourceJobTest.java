/*
 * Unit test of BytesResource on a plain JVM: the resource must hand out the very array it was
 * given, keep it intact through recycle(), and refuse a null array in its constructor.
 */
package b2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BytesResourceJobTest {

    // Job: BytesResource hands out the stored array itself and reports its length as size.
    @Test
    public void getReturnsTheStoredArrayAndSizeIsItsLength() {
        byte[] bytes = {1, 2, 3};
        BytesResource resource = new BytesResource(bytes);
        // Writing 9 through get() and reading it back after recycle() shows the array is shared,
        // not copied, and that recycle() leaves its contents alone.
        resource.get()[0] = 9;
        resource.recycle();
        assertSame(bytes, resource.get());
        assertEquals(9, resource.get()[0]);
        assertEquals(3, resource.getSize());
        assertEquals(byte[].class, resource.getResourceClass());
    }

    // Rule: a null array is refused at once.
    @Test(expected = NullPointerException.class)
    public void nullArrayIsRefused() {
        new BytesResource(null);
    }
}
