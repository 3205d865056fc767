/*
 * Builds and fires navigation from an Activity or Fragment. IntentBuilder collects a Bundle, an
 * optional title, a request code and a finish flag, then starts an activity by class or by name.
 * It can also open a fragment by name inside LoadFragmentActivity, passing the name in the same
 * bundle. SupportFragmentBuilder additionally places fragments straight into the current
 * activity's android.R.id.content. Builder state is mutable and launches write keys into the
 * stored bundle, while a separate static slot hands an arbitrary object between screens.
 */
package com.evsanor.uimain.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.evsanor.uimain.ui.LoadFragmentActivity;
import com.evsanor.uimain.ui.ProductTourActivity;

import java.lang.reflect.InvocationTargetException;

/**
 *  This is the navigator for getting activities,
 *  loading fragments and etc.
 */
public class Navigator {

    /**
     * One process-wide slot passed between screens outside the Intent; setDatas overwrites any
     * earlier value, and getDatas returns it without clearing, so it stays set until replaced.
     */
    private static Object mDatasObject = null;

    public static void setDatas(Object obj){
        mDatasObject = obj;
    }

    public static Object getDatas(){
        return mDatasObject;
    }

    /**
     * Each call returns a fresh builder, so no settings carry over between launches; this overload
     * and builderForActivity do the same thing.
     */
    public static IntentBuilder builderFor(Activity activity) {
        return new IntentBuilder(activity);
    }

    public static IntentBuilder builderFor(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder builderForActivity(Activity activity) {
        return new IntentBuilder(activity);
    }

    /**
     * Returns the subclass that can also put fragments into this activity's content view.
     */
    public static SupportFragmentBuilder supportBuilderFor(FragmentActivity activity) {
        return new SupportFragmentBuilder(activity);
    }

    /**
     * 活动跳转构建器
     */
    public static class IntentBuilder {

        private boolean closeCurrentActivity = false;
        private String action;
        private String titleStr;
        private Bundle bundle;
        private Activity activity;
        private Fragment fragment;
        /**
         * The default -1 requests no result; launches ask for a result only when the code is
         * greater than zero, so 0 also launches plainly.
         */
        private int requestCode = -1;


        public IntentBuilder(Activity activity) {
            super();
            this.activity = activity;
            fragment = null;
        }

        public IntentBuilder(Fragment fragment) {
            super();
            this.fragment = fragment;
            // The activity is captured once here, so if the fragment is not yet attached the
            // stored activity is null; launches still go through the fragment so a result returns
            // to it.
            this.activity = fragment.getActivity();
        }

        /**
         * 设置标题(被跳转到下一个界面后显示的标题)
         */
        public IntentBuilder setTitle(String titleString) {
            this.titleStr = titleString;
            return this;
        }

        public IntentBuilder setRequestCode(int requestCode) {
            // withRequestCode writes this same field, so whichever call comes last wins.
            this.requestCode = requestCode;
            return this;
        }

        public IntentBuilder withRequestCode(int requestCode) {
            return setRequestCode(requestCode);
        }

        /**
         * 跳转时关闭当前页面
         */
        public IntentBuilder closeCurrentOnLaunch() {
            this.closeCurrentActivity = true;
            return this;
        }

        /**
         * 设置需要传递的Bundle ? 请使用setBundle
         */
        @Deprecated
        public IntentBuilder setBundleDeprecated(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        /**
         * 设置需要传递的Bundle
         */
        public IntentBuilder setBundle(Bundle bundle) {
            // setBundle, withBundle, withArguments, setArguments and setBundleDeprecated all store
            // this same reference, so the last one set is launched, and later launches add their
            // keys into the caller's bundle.
            this.bundle = bundle;
            return this;
        }

        public IntentBuilder withBundle(Bundle bundle) {
            return setBundle(bundle);
        }

        /**
         * 传给被打开的fragment的参数，同setBundle
         */
        public IntentBuilder withArguments(Bundle bundle) {
            return setBundle(bundle);
        }

        public IntentBuilder setArguments(Bundle bundle) {
            return setBundle(bundle);
        }

        public IntentBuilder build() {
            // Returns the same builder and changes nothing, so a chain may end with it or skip it.
            return this;
        }

        public Bundle getBundle() {
            return bundle;
        }

        /**
         * 开始.startActivity
         */
        public void startActivity(Class<? extends Activity> activityClass) {
            // Launch sequence: make sure a bundle exists, add TitleText when a title was set,
            // attach extras, start through the fragment or the activity, then finish the activity
            // if closeCurrentOnLaunch was called.
            Intent intent = new Intent();
            intent.setClass(activity, activityClass);
            if(bundle == null){
                // The new bundle is kept in the builder, so keys added here remain if the same
                // builder launches again.
                bundle = new Bundle();
            }
            if (!TextUtils.isEmpty(titleStr)) {
                bundle.putString("TitleText", titleStr);
            }
            if(!TextUtils.isEmpty(action)){
                bundle.putString("fromAction", action);
            }

            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (fragment != null) {
                // Example: setRequestCode(5) uses startActivityForResult with 5; the default -1 or
                // 0 falls through to a plain startActivity.
                if (requestCode > 0) {
                    fragment.startActivityForResult(intent, requestCode);
                }else{
                    fragment.startActivity(intent);
                }
            } else {
                if (requestCode > 0) {
                    activity.startActivityForResult(intent, requestCode);
                }else{
                    activity.startActivity(intent);
                }
            }
            // Finishing comes after the start call; with a Fragment builder it finishes the
            // fragment's host activity.
            if (closeCurrentActivity) {
                activity.finish();
            }
        }

        /**
         * 包路径+类名，如果是在同一应用程序中使用，可以使用activityClass.getName()替代
         */
        public void startActivityByName(String activityClassName) {
            Intent intent = new Intent();
            // The component is looked up under this app's own package name, so the class name must
            // be fully qualified and belong to this app.
            intent.setComponent(new ComponentName(activity.getPackageName(),
                    activityClassName));
            // Bundle, title, launch and finish handling match startActivity; only the way the
            // target is named differs.
            if(bundle == null){
                bundle = new Bundle();
            }
            if (!TextUtils.isEmpty(titleStr)) {
                bundle.putString("TitleText", titleStr);
            }
            if(!TextUtils.isEmpty(action)){
                bundle.putString("fromAction", action);
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (fragment != null) {
                if (requestCode > 0) {
                    fragment.startActivityForResult(intent, requestCode);
                }else{
                    fragment.startActivity(intent);
                }
            } else {
                if (requestCode > 0) {
                    activity.startActivityForResult(intent, requestCode);
                }else{
                    activity.startActivity(intent);
                }
            }
            if (closeCurrentActivity) {
                activity.finish();
            }
        }


        public void showFragment(Class<? extends Fragment> fragmentClass) {
            if(bundle == null){
                bundle = new Bundle();
            }
            // The fragment name shares the bundle with the caller's arguments, so a caller key
            // named FragmentName is overwritten; title, request code and finish still apply
            // because startActivity does the launch.
            bundle.putString("FragmentName", fragmentClass.getName());
            startActivity(LoadFragmentActivity.class);
        }

        public void showFragmentByName(String fragmentClassFullyQualifiedName) {
            if(bundle == null){
                bundle = new Bundle();
            }
            // Same as showFragment but takes the name directly, with no check that such a class
            // exists.
            bundle.putString("FragmentName", fragmentClassFullyQualifiedName);
            startActivity(LoadFragmentActivity.class);
        }

        /**
         * 在LoadFragmentActivity中打开fragment，同showFragment
         */
        public void open(Class<? extends Fragment> fragmentClass) {
            // open, openFragment, start and startFragment each just delegate to showFragment.
            showFragment(fragmentClass);
        }

        public void openFragment(Class<? extends Fragment> fragmentClass) {
            showFragment(fragmentClass);
        }

        public void start(Class<? extends Fragment> fragmentClass) {
            showFragment(fragmentClass);
        }

        public void startFragment(Class<? extends Fragment> fragmentClass) {
            showFragment(fragmentClass);
        }

        /**
         * 按完整类名在LoadFragmentActivity中打开fragment，同showFragmentByName
         */
        public void startFragment(String fragmentClassName) {
            // startFragment(String), startFragmentByName, navigateTo and openByClassName each just
            // delegate to showFragmentByName.
            showFragmentByName(fragmentClassName);
        }

        public void startFragmentByName(String fragmentClassName) {
            showFragmentByName(fragmentClassName);
        }

        public void navigateTo(String fragmentClassName) {
            showFragmentByName(fragmentClassName);
        }

        public void openByClassName(String fragmentClassName) {
            showFragmentByName(fragmentClassName);
        }

        /**
         * 按完整类名打开Activity，同startActivityByName
         */
        public void openActivity(String activityClassName) {
            startActivityByName(activityClassName);
        }

        /**
         * 带淡入淡出效果跳转
         * @param activityClassName 包路径+类名,如果为空则默认跳转ProductTourActivity
         */
        public void startWithFade(String activityClassName) {
            // Example: null or "" opens ProductTourActivity; any other value is launched by name.
            if (TextUtils.isEmpty(activityClassName)) {
                startActivity(ProductTourActivity.class);
            } else {
                startActivityByName(activityClassName);
            }
            // The platform fade animations are applied right after the start call, for both the
            // entering and the leaving screen.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    public static class SupportFragmentBuilder extends IntentBuilder {

        private FragmentActivity fragmentActivity;

        @Override
        public IntentBuilder setBundleDeprecated(Bundle bundle) {
            // setBundleChained reaches the parent's version through super, so this override and
            // that method do not call each other in a loop.
            return setBundleChained(bundle);
        }

        public SupportFragmentBuilder(FragmentActivity activity) {
            super(activity);
            this.fragmentActivity = activity;
        }

        /**
         * 设置需要传递的Bundle
         */
        public SupportFragmentBuilder setBundleChained(Bundle bundle){
            // Stores the bundle like setBundle but returns this subclass type, so replaceContent
            // and the other fragment methods stay reachable in a chain.
            super.setBundleDeprecated(bundle);
            return this;
        }

        /**
         * 加载fragment到activity的控件中（必须有一个id为android.R.id.content 的控件）
         * 例子：
         * <pre>
         * Navigator.supportBuilderFor(this)
         *          .setBundleChained(bundle)
         *          .replaceContent(new FragmentA());
         * </pre>
         */
        public void replaceContent (Fragment content) {
            // Arguments come from the builder's bundle, which is null unless one was set; title,
            // request code and finish flag play no part in the fragment methods.
            content.setArguments(getBundle());
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(android.R.id.content, content);
            // commit schedules the replacement to run later on the main thread rather than at
            // once.
            fragmentTransaction.commit();
        }

        /**
         * 把fragment加到android.R.id.content中(不替换已有的)
         */
        public void add(Fragment content) {
            content.setArguments(getBundle());
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            // add keeps the fragments already in android.R.id.content, so repeated calls stack
            // them in the same container.
            fragmentTransaction.add(android.R.id.content, content);
            fragmentTransaction.commit();
        }

        /**
         * 根据ClassName加载Fragment
         * 例子：
         * <pre>
         * Navigator.supportBuilderFor(this)
         * .setBundleChained(bundle)
         * .replaceContentByName(FragmentA.class.getName());
         * </pre>
         * @param className 完整的类名
         */
        public void replaceContentByName(String className){
            Fragment contentFragment = null;
            contentFragment = instanceFragment(className);
            // A null result means instanceFragment failed; the name is only logged and the content
            // is left as it was.
            if (contentFragment == null) {
                Log.d("Fragment", className + " 页面不存在！请检查正确或检查项目是否有对该类的模块依赖或间接依赖！");
            }else{
                contentFragment.setArguments(getBundle());
                FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(android.R.id.content, contentFragment);
                fragmentTransaction.commit();
            }
        }

        /**
         * 通过反射，根据 className 来创建Fragment实例
         */
        private Fragment instanceFragment(String className) {

            Fragment fragment = null;

            try {
                // Needs a loadable class with a public no-argument constructor, since
                // getConstructor finds only public ones.
                Class fragmentClass = Class.forName(className);
                Object instance = fragmentClass.getConstructor().newInstance();
                fragment = (Fragment) instance;

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            return fragment == null ? null : fragment;
        }

    }

}
