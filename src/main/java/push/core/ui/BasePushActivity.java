/*
 * Base activity that registers itself with the framework initializer singleton under its simple
 * class name when created. It removes that entry when destroyed, and calls
 * NotificationHelper.reset each time it resumes.
 */
package push.core.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.thinkive.framework.ThinkiveInitializer;

import push.NotificationHelper;

/**
 * 推送模块Activity的基类
 * 创建时入栈、销毁时出栈，恢复时重置通知
 */
public abstract class BasePushActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls use the simple class name as the key, so two live instances of one class use
        // the same key.
        ThinkiveInitializer.getInstance().pushActivity(this.getClass()
        .getSimpleName(), this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.getInstance().reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThinkiveInitializer.getInstance().popActivity(this.getClass().getSimpleName());
    }
}
