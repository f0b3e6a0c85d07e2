/*
 * A single delegating layer: each override passes its arguments through unchanged and returns the
 * app mapper's answer as is, including its null for a layout it does not bind and its 0 for an
 * unknown tag.
 */
package androidx.databinding;

import android.view.View;

/**
 * The mapper DataBindingUtil loads by this name: it hands every request to the app's own mapper,
 * co.torvero.vida.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * One app mapper per instance; the app mapper keeps its lookup tables in static fields, so this
   * instance holds no state of its own.
   */
  private final DataBinderMapper appMapper = new co.torvero.vida.DataBinderMapperImpl();

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return appMapper.getDataBinder(bindingComponent, view, layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return appMapper.getDataBinder(bindingComponent, views, layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    return appMapper.getLayoutId(tag);
  }

  @Override
  public String convertBrIdToString(int id) {
    return appMapper.convertBrIdToString(id);
  }
}
