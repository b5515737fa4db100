/*
 * Assigns MainActivity's five bound view fields by looking up each id under a root view and
 * checking its type, and clears them all on unbind.
 */
package com.sysato.in.de;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Uses the window's decor view as root, so setContentView must already have run.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.button_email = Utils.findRequiredViewAsType(source, R.id.button_email, "field 'button_email'", Button.class);
    target.button_surfcheck = Utils.findRequiredViewAsType(source, R.id.button_surfcheck, "field 'button_surfcheck'", Button.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.pager = null;
    target.button_email = null;
    target.button_surfcheck = null;
  }
}
