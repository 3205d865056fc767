package jp.wasabeef.recyclerview.animators.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Every method takes the holder; only animateAddImpl and animateRemoveImpl also get a listener.
 */
public interface AnimateViewHolder {
  void animateAddImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
  void animateRemoveImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
  void preAnimateAddImpl(final RecyclerView.ViewHolder holder);
  void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder);
}
