/*
 * Runs the view lookups for ButterKnife.bind on DialogInfo. The one-argument constructor uses the
 * window's decor view as root, and each of the four @BindView fields receives the view with its
 * id, cast to Button or TextView. A missing id throws, so all five layouts need every id. unbind
 * clears the fields once, and repeating it throws IllegalStateException.
 */
package com.sysato.in.de.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysato.in.de.R;

public class DialogInfo_ViewBinding implements Unbinder {
  private DialogInfo target;

  public DialogInfo_ViewBinding(DialogInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogInfo_ViewBinding(DialogInfo target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_recensie = Utils.findRequiredViewAsType(source, R.id.button_recensie, "field 'button_recensie'", Button.class);
    target.button_email = Utils.findRequiredViewAsType(source, R.id.button_email, "field 'button_email'", Button.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.button_recensie = null;
    target.button_email = null;
    target.header = null;
  }
}
