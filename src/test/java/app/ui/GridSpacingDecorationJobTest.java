/*
 * Builds a real three-column RecyclerView under Robolectric, lays it out at 300 by 1000 px with
 * six cells 50 px high, and reads the offsets the decoration gives each cell back through the
 * layout manager. Positions 0 to 2 form the first row and position 3 starts the second, so the two
 * tests cover every column and both the first-row and later-row cases, with and without outer
 * edges.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationJobTest {

    // Job: with the edge, every column gets spacing split so outer edges get the full spacing,
    // the first row gets top spacing and every item bottom spacing.
    @Test
    public void offsetsByColumnWithEdge() {
        RecyclerView grid = laidOutGrid(new GridSpacingDecoration(3, 30, true));
        // With 30 px spacing over 3 columns, each cell's left and right sum to 40 px; the numbers
        // fit left = 30 - column * 10 and right = (column + 1) * 10, so the outer edges get 30 and
        // each inner gap gets 10 + 20 = 30.
        assertEquals(new Rect(30, 30, 10, 30), offsets(grid, 0));
        assertEquals(new Rect(20, 30, 20, 30), offsets(grid, 1));
        assertEquals(new Rect(10, 30, 30, 30), offsets(grid, 2));
        // Position 3 is in row two, so it gets no top offset, while the bottom offset stays 30.
        assertEquals(new Rect(30, 0, 10, 30), offsets(grid, 3));
    }

    // Job: without the edge, outer sides get nothing and rows after the first get top spacing.
    @Test
    public void offsetsByColumnWithoutEdge() {
        RecyclerView grid = laidOutGrid(new GridSpacingDecoration(3, 30, false));
        // Without edges each cell gives up 20 px in all, column * 10 on the left and 20 - column *
        // 10 on the right, so the outer sides stay at 0 and each inner gap still sums to 30.
        assertEquals(new Rect(0, 0, 20, 0), offsets(grid, 0));
        assertEquals(new Rect(10, 0, 10, 0), offsets(grid, 1));
        assertEquals(new Rect(20, 0, 0, 0), offsets(grid, 2));
        // Position 3 starts row two, the only row here that gets the 30 px top offset.
        assertEquals(new Rect(0, 30, 20, 0), offsets(grid, 3));
    }

    private static RecyclerView laidOutGrid(RecyclerView.ItemDecoration decoration) {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        grid.addItemDecoration(decoration);
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // A fixed 50 px height puts all six cells, two rows, inside the 1000 px height, so
                // every view holder exists.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                // Six items make two full rows of three.
                return 6;
            }
        });
        // Measuring and laying out creates and binds the view holders; without this,
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 1000);
        return grid;
    }

    // The offsets RecyclerView takes from its decorations for the child at that adapter position.
    private static Rect offsets(RecyclerView grid, int position) {
        Rect out = new Rect();
        // Asks every decoration for the child's offsets and writes their sum into out.
        grid.getLayoutManager().calculateItemDecorationsForChild(
                grid.findViewHolderForAdapterPosition(position).itemView, out);
        return out;
    }
}
