/*
 * Builds androidx object pools that never come back empty. ResetPool wraps a SynchronizedPool,
 * falls back to a Factory when nothing is stored, and runs a Resetter on every release before
 * handing the object back to storage. Objects that implement Poolable also have their RecycleState
 * set to not recycled on acquire and recycled on release. List pools clear each list as it is
 * returned, and the default list pool keeps up to 20 lists.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

  private static <T extends Poolable> Pools.Pool<T> createPool(Pools.Pool<T> pool,
                                                              FactoryPools.Factory<T> factory) {
    return createPoolWith(pool, factory, FactoryPools.<T>noopResetter());
  }

  private static <T> Pools.Pool<T> createPoolWith(Pools.Pool<T> pool,
                                                 FactoryPools.Factory<T> factory, Resetter<T> resetter) {
    return new ResetPool<>(pool, factory, resetter);
  }

  /**
   * One shared resetter serves every T; this works because its reset never touches the argument.
   */
  private static <T> Resetter<T> noopResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  public static <T extends Poolable> Pools.Pool<T> createPoolOfSize(int size,
                                                                   FactoryPools.Factory<T> factory) {
    // size caps how many released objects are kept; an acquire beyond that simply creates a new
    // object.
    return createPool(new Pools.SynchronizedPool<T>(size), factory);
  }

  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(20);
  }

  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    return createPoolWith(
        new Pools.SynchronizedPool<List<T>>(size),
        new FactoryPools.Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }

  public interface Poolable {
    RecycleState getPoolState();
  }

  public interface Resetter<T> {
    void reset(T object);
  }

  public interface Factory<T> {
    T create();
  }

  private static final class ResetPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> delegate;
    private final FactoryPools.Factory<T> factory;
    private final FactoryPools.Resetter<T> resetter;

    ResetPool(Pools.Pool<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
      delegate = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The delegate returns null when it is empty, and a new object is then made, so acquire
      // returns null only if the factory does.
      T result = delegate.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          result.getClass().toString();
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result)
            .getPoolState().setRecycled(false);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance)
            .getPoolState()
            .setRecycled(true);
      }
      // Resetting and recycled marking happen before the delegate decides; when the pool is full,
      // delegate.release returns false and the already reset instance is dropped.
      resetter.reset(instance);
      return delegate.release(instance);
    }
  }

}
