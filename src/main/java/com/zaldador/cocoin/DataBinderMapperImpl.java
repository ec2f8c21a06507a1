/*
 * Maps layout resource ids to data binding classes. A static table turns each of six layouts into
 * a small local index. getDataBinder uses that index to pick a binding class after checking the
 * view's tag against the expected tag. Layouts not in the table yield null. A known layout with no
 * tag throws RuntimeException, and a wrong tag throws IllegalArgumentException. The array overload
 * does the same tag check on the first view and returns null. collectDependencies adds the base
 * adapters mapper.
 */
package com.zaldador.cocoin;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zaldador.cocoin.binding.CoinScreenBindingImpl;
import com.zaldador.cocoin.binding.HomeScreenBindingImpl;
import com.zaldador.cocoin.binding.ListScreenBindingImpl;
import com.zaldador.cocoin.binding.LoginScreenBindingImpl;
import com.zaldador.cocoin.binding.ProgressScreenBindingImpl;
import com.zaldador.cocoin.binding.SearchScreenBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not in the table.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.activity_coindirect, 1);
    layoutIds.put(R.layout.activity_login_referee, 2);
    layoutIds.put(R.layout.activity_search, 3);
    layoutIds.put(R.layout.activity_signin, 4);
    layoutIds.put(R.layout.fragment_mainview, 5);
    layoutIds.put(R.layout.templete_main_page, 6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_search maps to 3 and gives a SearchScreenBindingImpl when the
    // tag is layout/activity_search_0. A layout id not in the table gets 0 and falls through to
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Each case compares the tag with its layout's expected string, so a view without a tag is
      // reported separately.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Binding class names do not follow layout names; for example, activity_coindirect is
          // bound by ListScreenBindingImpl.
          if ("layout/activity_coindirect_0".equals(tag)) {
            return new ListScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coindirect is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_login_referee_0".equals(tag)) {
            return new ProgressScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_referee is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_search_0".equals(tag)) {
            return new SearchScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_signin_0".equals(tag)) {
            return new LoginScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signin is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_mainview_0".equals(tag)) {
            return new CoinScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mainview is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/templete_main_page_0".equals(tag)) {
            return new HomeScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for templete_main_page is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Declares the base adapters library mapper as a dependency of this one.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
