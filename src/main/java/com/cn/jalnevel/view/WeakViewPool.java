/*
 * Holds released views weakly, in release order, so pooled views can still be garbage collected.
 */
package com.cn.jalnevel.view;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeakViewPool<T extends View> {

  private final List<WeakReference<T>> views = new ArrayList<WeakReference<T>>();

  public WeakViewPool() {}

  public void release(T view) {
    views.add(new WeakReference<T>(view));
  }

  @SuppressWarnings({"unchecked", "ConstantConditions"})
  public T acquire() {
    // Returns null when the pool is empty or the oldest view was already reclaimed; that entry is
    // removed either way.
    return views.size() > 0 ? views.remove(0).get() : null;
  }
}
