/*
 * Runs the view lookups that ButterKnife.bind(this) performs for DialogAlgemeen. The one-argument
 * constructor searches the window's decor view, and each @BindView field gets the view with its
 * id, cast to its declared type. unbind nulls those fields and the stored target, and a second
 * call throws IllegalStateException.
 */
package com.sysato.in.de.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.in.de.R;

public class DialogAlgemeen_ViewBinding implements Unbinder {
  private DialogAlgemeen target;

  public DialogAlgemeen_ViewBinding(DialogAlgemeen target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogAlgemeen_ViewBinding(DialogAlgemeen target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, so every layout DialogAlgemeen sets must hold all
    // four ids, text2 included.
    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_zeeweer = Utils.findRequiredViewAsType(source, R.id.button_zeeweer, "field 'button_zeeweer'", Button.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogAlgemeen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.button_zeeweer = null;
    target.header = null;
    target.text2 = null;
  }
}
