/*
 * Holds a single volatile flag, so a read on one thread sees the latest write made on another.
 */
package app.pool;

/**
 * The recycled state of a pooled object. FactoryPools clears it when the object is acquired and
 * sets it when the object is released.
 */
public class RecycleState {

  private volatile boolean recycled;

  public void setRecycled(boolean recycled) {
    this.recycled = recycled;
  }

  public boolean isRecycled() {
    return recycled;
  }
}
