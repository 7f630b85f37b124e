/*
 * Gives typed access to eleven views of the activity_main layout under a LinearLayout root: seven
 * button views, a recycler, a swipe-refresh container, a text view and a toolbar. inflate builds
 * the layout and passes its root to bind. bind looks the views up one by one and constructs the
 * binding only after all eleven have been found. Every field is final, so a binding refers to the
 * same views for its whole lifetime.
 */
package net.priletro.traceroute.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;

import net.priletro.traceroute.R;

public final class ActivityMainBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView button3;

  @NonNull
  public final TextView button4;

  @NonNull
  public final TextView button5;

  /**
   * Unlike the other button fields, button6 is an ImageView, so TextView methods such as setText
   * are not available on it.
   */
  @NonNull
  public final ImageView button6;

  @NonNull
  public final TextView button7;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView text1;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull TextView button3, @NonNull TextView button4,
      @NonNull TextView button5, @NonNull ImageView button6, @NonNull TextView button7,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipe,
      @NonNull TextView text1, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.recycler = recycler;
    this.swipe = swipe;
    this.text1 = text1;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and then added to parent only when asked. This way
    // bind always gets the layout root rather than the parent. If attachToParent is true, parent
    // must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order, and the first null breaks out with id still set. If
    // button1 through button6 exist but button7 does not, the seventh check exits with id equal to
    // R.id.button7. The error then names that view, and recycler, swipe, text1 and toolbar are
    // never searched for.
    missingId: {
      id = R.id.button1;
      TextView button1 = (TextView) rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = (TextView) rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      TextView button3 = (TextView) rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      TextView button4 = (TextView) rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      TextView button5 = (TextView) rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      ImageView button6 = (ImageView) rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      TextView button7 = (TextView) rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so passing a view of any other type throws
      // ClassCastException even when every child view is present.
      return new ActivityMainBinding((LinearLayout) rootView, button1, button2, button3, button4,
          button5, button6, button7, recycler, swipe, text1, toolbar);
    }
    // Turns the numeric ID left by the failed lookup into its resource name, so the exception
    // message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
