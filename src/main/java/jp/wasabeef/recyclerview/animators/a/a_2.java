package jp.wasabeef.recyclerview.animators.a;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Every method takes the holder; only a and b also get an animator.
 */
public interface a_2 {
  void a(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener animator);
  void b(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener animator);
  void x(final RecyclerView.ViewHolder holder);
  void y(final RecyclerView.ViewHolder holder);
}
