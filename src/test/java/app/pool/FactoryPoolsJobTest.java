/*
 * Runs under Robolectric and checks the two kinds of pool FactoryPools builds. List pools clear
 * each list on release. Pools of Poolable items flip each item's RecycleState and call the factory
 * only when they have nothing to hand out.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsJobTest {

    // Job: a list pool hands back the released list, cleared.
    @Test
    public void listPoolHandsBackClearedLists() {
        Pools.Pool<List<String>> pool = FactoryPools.createDefaultListPool();
        List<String> list = pool.acquire();
        list.add("x");
        // release returns true when the pool takes the object back.
        assertTrue(pool.release(list));
        assertTrue(list.isEmpty());
        assertSame(list, pool.acquire());
    }

    // Job: a Poolable is marked recycled on release and live again on acquire; the factory runs
    // only when the pool is empty.
    @Test
    public void poolableStateIsSetOnAcquireAndRelease() {
        // An array, so the factory lambda can change the count, since captured locals must be
        // effectively final.
        int[] created = {0};
        Pools.Pool<Item> pool = FactoryPools.createPoolOfSize(1, () -> {
            created[0]++;
            return new Item();
        });
        Item item = pool.acquire();
        assertTrue(pool.release(item));
        assertTrue(item.state.isRecycled());
        assertSame(item, pool.acquire());
        assertFalse(item.state.isRecycled());
        // The one-slot pool's item is already out, so this acquire must build a new one, making
        // two in all.
        pool.acquire();
        assertEquals(2, created[0]);
    }

    /**
     * Owns its RecycleState, so the test can read the flag the pool sets.
     */
    private static final class Item implements FactoryPools.Poolable {
        final RecycleState state = new RecycleState();

        @Override
        public RecycleState getPoolState() {
            return state;
        }
    }
}
