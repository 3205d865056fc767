package jp.wasabeef.recyclerview.animators.a;

import android.support.v4.view.x;
import android.support.v7.widget.RecyclerView;

/**
 * Every method takes the holder; only a and b also get an animator.
 */
public interface a_2 {
  void a(final RecyclerView.u holder, x animator);
  void b(final RecyclerView.u holder, x animator);
  void x(final RecyclerView.u holder);
  void y(final RecyclerView.u holder);
}
