/*
 * Shows one fragment at a time in a container view through a FragmentManager, reusing an already
 * added fragment found by a tag built from its class name and getKdsTag value. instantiateItem and
 * detachItem share one lazily created pending transaction. instantiateItem commits it at once
 * through finishUpdate, while detachItem only queues its detach until the next commit.
 * setPrimaryItem tracks the single fragment whose menu and user-visible hint are switched on.
 */
package com.fennovik.framework.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * 管理多个菜单页面Fragment的生命周期，目前实现了对于menu事件的支持
 * 
 */
public class FragmentPager {
    /**
     * Shared pending transaction: null until a call needs one, and reset to null after each
     * commit.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    private final FragmentManager mFragmentManager;

    public FragmentPager(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 显示菜单页面，如果该页面已经添加过了，则复用已有的页面并更新其Intent
     */
    public void instantiateItem(int position, Fragment object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment f;
        String fragmentName = makeFragmentName(object);
        f = mFragmentManager.findFragmentByTag(fragmentName);
        // On reuse the passed-in fragment is never added; only its intent is copied onto the
        // existing instance.
        if (f != null) {// 如果该fragment已经添加过了，则复用它并传入新的Intent
            ((SherlockFragment) f).setIntent(null);
            ((SherlockFragment) f).setIntent(((SherlockFragment) object).getIntent());
            mCurTransaction.attach(f);
        } else {
            f = object;
            ((SherlockFragment) f).setIntent(((SherlockFragment) f).getIntent());
            // position is passed as the container view id to add(int, Fragment, String).
            mCurTransaction.add(position, f, makeFragmentName(object));
        }
        // Hides the menu of a fragment that is not yet primary, so setPrimaryItem can then turn it
        // on.
        if (f != mCurrentPrimaryItem) {
            f.setMenuVisibility(false);
            f.setUserVisibleHint(false);
        }

        setPrimaryItem(f);
        finishUpdate();
    }

    public void detachItem(Fragment object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Not committed here; the detach takes effect at the next finishUpdate.
        mCurTransaction.detach(object);
        
    }

    public void setPrimaryItem(Fragment object) {
        if (object != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (object != null) {
                object.setMenuVisibility(true);
                object.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = object;
        }
    }

    public void finishUpdate() {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Runs the commit at once, so a following findFragmentByTag already sees the added
            // fragment.
            mFragmentManager.executePendingTransactions();
        }
    }

    private static String makeFragmentName(Fragment page) {
        return "android:switcher:" + page.getClass().getName() + ":" + ((SherlockFragment) page).getKdsTag();
    }

}
