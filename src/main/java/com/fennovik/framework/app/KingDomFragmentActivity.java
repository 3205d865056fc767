/*
 * Keeps a stack of SherlockFragment pages and shows one at a time in a FrameLayout added to the
 * action bar's content area. Each switch method hides the current top page, looks in the
 * FragmentManager for a page already added under a tag built from class name and KdsTag, moves
 * that page to the top of the stack, and passes it to FragmentPager.instantiateItem. Pages hidden
 * before they ever resumed wait in mNotYetResumed until onResumeFragments detaches them. The back
 * key pops the top page and re-instantiates the one below it, or finishes the activity when one
 * page or none is left.
 */
package com.fennovik.framework.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.commons.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 以页面栈管理 Fragment 的窗口。页面都放在标题栏下的内容区（代替窗口自己的布局），由 FragmentPager 显示（attach）和隐藏
 * （detach）；隐藏的页面保留在 FragmentManager 里，再次切换到同一页面（类名和 KdsTag 相同）时复用。
 * 返回键弹出栈顶页面，栈里只剩一页时关闭窗口。
 */
public class KingDomFragmentActivity extends SherlockFragmentActivity {
	private static final String TAG = "KingDomFragmentActivity";

	/**
	 * Created in onCreate; every switch, pop and back method uses it, so none of them may run
	 * before onCreate.
	 */
	private FragmentPager mFragmentPager;
	/**
	 * Bottom page first and current page last. Every add is preceded by a remove, so each page
	 * instance appears at most once.
	 */
	private final ArrayList<SherlockFragment> mFragmentStack = new ArrayList<SherlockFragment>();
	/** 要隐藏、但还没显示过的页面。 */
	private final ArrayList<SherlockFragment> mNotYetResumed = new ArrayList<SherlockFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 页面栈不随窗口保存，页面都由窗口重新设置：系统保存的页面不恢复（恢复的页面不在栈里，切换时藏不掉，也没设置过）
		if (savedInstanceState != null) {
			// Must happen before super.onCreate, because that call restores fragments from the
			// bundle.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		mFragmentPager = new FragmentPager(getSupportFragmentManager());
	}

	/**
	 * 页面所在的容器：标题栏下内容区里的一个 FrameLayout（占满内容区），第一次用时加上；窗口自己的布局让出位置（隐藏）。
	 */
	protected int getFragmentContainerId() {
		if (findViewById(R.id.baseui_fragment_container) == null) {
			FrameLayout container = new FrameLayout(this);
			container.setId(R.id.baseui_fragment_container);
			LinearLayout content = getSupportActionBar().get_abs__root_content();
			// Only views present before the container are hidden; the container itself is added
			// afterwards and stays visible.
			for (int i = 0; i < content.getChildCount(); i++) {
				content.getChildAt(i).setVisibility(View.GONE);
			}
			// A height of 0 with weight 1 gives the container the free space of the content layout
			// by weight.
			content.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		return R.id.baseui_fragment_container;
	}

	/** 第一个页面：清空页面栈后显示它。 */
	public void initFragmentForStack(Fragment fragment) {
		// Clearing the stack first makes the new page its only entry.
		popBackAllStack();
		switchFragmentForStack(fragment);
	}

	/** 第一个页面，清空页面栈后换上它（原来的页面不留）。 */
	public void initFragmentForStackNull(Fragment fragment) {
		popBackAllStack();
		switchFragmentForStackNull(fragment);
	}

	/** 隐藏当前页面，显示 fragment 并压入页面栈。 */
	public void switchFragmentForStack(Fragment fragment) {
		// A null argument also fails this check, so the call only logs and leaves the stack as it
		// was.
		if (!(fragment instanceof SherlockFragment)) {
			Logger2.e(TAG, "switchFragmentForStack: not a SherlockFragment " + fragment);
			return;
		}
		SherlockFragment page = (SherlockFragment) fragment;
		SherlockFragment current = getCurrentFragmentClassName();
		// Switching to the page instance that is already on top does not hide it.
		if (current != null && current != page) {
			hide(current);
		}
		// 同类同 KdsTag 的页面已加过时，FragmentPager 复用已有的那个
		Fragment added = getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + page.getClass().getName() + ":" + page.getKdsTag());
		// When a matching page exists, the stack holds that existing instance rather than the new
		// object, and the existing instance takes the new object's intent.
		if (added instanceof SherlockFragment) {
			page = (SherlockFragment) added;
			page.setIntent(((SherlockFragment) fragment).getIntent());
		}
		// Remove-then-add moves an existing page to the top. For example, switching to B in [A, B,
		// C] gives [A, C, B].
		mFragmentStack.remove(page);
		mFragmentStack.add(page);
		// 交给 FragmentPager 的是带着新 intent 的 fragment：它找到加过的页面时换上 fragment 的 intent
		mFragmentPager.instantiateItem(getFragmentContainerId(), fragment);
	}

	/** 按类名切换页面；同一类名（同 KdsTag）的页面只加一个。 */
	public void switchFragmentForStack(String className) {
		switchFragmentForStack(className, null);
	}

	/** 按类名切换页面，并把 intent 交给页面（页面用 getIntent 取参数）。 */
	public void switchFragmentForStack(String className, Intent intent) {
		// A null result has already been logged by getFragmentByName.
		SherlockFragment fragment = getFragmentByName(className);
		if (fragment == null) {
			return;
		}
		// A null intent keeps whatever intent the new fragment already has.
		if (intent != null) {
			fragment.setIntent(intent);
		}
		switchFragmentForStack(fragment);
	}

	/** 按类名切换页面，新页面替换当前页面（当前页面不留在页面栈里）。 */
	public void switchFragmentForStackNull(String className) {
		SherlockFragment fragment = getFragmentByName(className);
		if (fragment != null) {
			switchFragmentForStackNull(fragment);
		}
	}

	/** 新页面替换当前页面（当前页面不留在页面栈里）。 */
	public void switchFragmentForStackNull(Fragment fragment) {
		SherlockFragment current = getCurrentFragmentClassName();
		// The current page leaves the stack before the switch. For example, [A, B] switching to C
		// gives [A, C], and back from C returns to A.
		if (current != null && current != fragment) {
			mFragmentStack.remove(current);
			hide(current);
		}
		switchFragmentForStack(fragment);
	}

	/**
	 * 隐藏页面。还没显示过（onResume）的页面先留着，窗口显示后再隐藏：窗口启动时设置的页面（如交易页面，它在 onResume
	 * 里向 JYStatusUtil 登记）都要启动一次。
	 */
	private void hide(SherlockFragment page) {
		// A resumed page, or one not in the FragmentManager, is detached at once. An added page
		// that has not resumed yet is queued once and detached after the activity resumes.
		if (page.isResumed() || !page.isAdded()) {
			mFragmentPager.detachItem(page);
		} else if (!mNotYetResumed.contains(page)) {
			mNotYetResumed.add(page);
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		for (SherlockFragment page : mNotYetResumed) {
			// A queued page that has become the top again stays shown.
			if (page != getCurrentFragmentClassName()) {
				mFragmentPager.detachItem(page);
			}
		}
		mNotYetResumed.clear();
		mFragmentPager.finishUpdate();
	}

	/** 网页页面入栈（网页页面用 KdsTag 区分不同的地址）。 */
	public void switchWebViewForStack(Fragment fragment) {
		switchFragmentForStack(fragment);
	}

	/** 网页页面替换当前页面。 */
	public void switchWebViewForStackNull(Fragment fragment) {
		switchFragmentForStackNull(fragment);
	}

	/** 隐藏并清空页面栈里的所有页面。 */
	public void popBackAllStack() {
		// Each stack page is detached, and then the primary item is cleared, before the stack is
		// emptied.
		for (SherlockFragment fragment : mFragmentStack) {
			mFragmentPager.detachItem(fragment);
		}
		mFragmentStack.clear();
		mFragmentPager.setPrimaryItem(null);
		mFragmentPager.finishUpdate();
	}

	public int getBackStackEntryCount() {
		return mFragmentStack.size();
	}

	/** 页面栈里的页面，栈底在前。 */
	public List<SherlockFragment> getFragmentList() {
		// Returns a copy, so callers cannot change the stack through it.
		return new ArrayList<SherlockFragment>(mFragmentStack);
	}

	/** 当前显示的页面（栈顶），没有页面时为 null。 */
	public SherlockFragment getCurrentFragmentClassName() {
		if (mFragmentStack.isEmpty()) {
			return null;
		}
		return mFragmentStack.get(mFragmentStack.size() - 1);
	}

	/** 返回：弹出栈顶页面并显示下面一页；只剩一页时关闭窗口。 */
	public void backKeyCallBack() {
		// With [A, B], back removes and detaches B and shows A again. With [A] or an empty stack,
		// back closes the activity.
		if (mFragmentStack.size() > 1) {
			SherlockFragment top = mFragmentStack.remove(mFragmentStack.size() - 1);
			mFragmentPager.detachItem(top);
			mFragmentPager.instantiateItem(getFragmentContainerId(), getCurrentFragmentClassName());
		} else {
			finishActivity();
		}
	}

	public void finishActivity() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here; auto-repeated back events go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backKeyCallBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按类名新建页面。同名页面已加过时由 FragmentPager 复用加过的那个，并换上新建页面带来的
	 * intent（复用同一个对象时，它先清空 intent 再读，intent 就丢了）。
	 */
	private SherlockFragment getFragmentByName(String className) {
		SherlockFragment fragment;
		try {
			// kds.szkingdom 与 kds.fennovik 两个名字下都找
			Class<?> cls = KActivityMgr.findClass(className);
			if (cls == null) {
				Logger2.e(TAG, "no such page: " + className);
				return null;
			}
			// Needs a public no-argument constructor. Reflection failures are caught below,
			// logged, and turned into null.
			Object object = cls.newInstance();
			if (object instanceof SherlockFragment) {
				fragment = (SherlockFragment) object;
				return fragment;
			}
			Logger2.e(TAG, "not a SherlockFragment: " + className);
		} catch (Exception e) {
			Logger2.e(TAG, "cannot create page " + className + ": " + e);
		}
		return null;
	}
}
