/*
 * Connects EnvOptionActivity's form fields to views in an inflated layout and routes clicks on the
 * save button to saveOption. The constructor finds each view by id and assigns it to the target.
 * It also installs a click listener on the save button. unbind clears the fields and removes that
 * listener, and it may be called only once.
 */
package push.module.env;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovik.modeWO.android.phone.R;

public class EnvOptionActivity_ViewBinding<T extends EnvOptionActivity> implements Unbinder {

    protected T target;
    /**
     * The button is kept here so that unbind can detach its listener later.
     */
    private View saveEnvView;

    /**
     * target is final because the anonymous click listener captures it.
     */
    @UiThread
    public EnvOptionActivity_ViewBinding(final T target, View source) {

        this.target = target;

        target.mEtAppKey = Utils.findRequiredViewAsType(source, R.id.et_app_key, "field 'mEtAppKey'", EditText.class);
        target.mEtAppSecret = Utils.findRequiredViewAsType(source, R.id.et_app_secret, "field 'mEtAppSecret'", EditText.class);
        target.mEtEmpttHost = Utils.findRequiredViewAsType(source, R.id.et_emptt_host, "field 'mEtEmpttHost'", EditText.class);
        target.mEtEmpttPort = Utils.findRequiredViewAsType(source, R.id.et_emptt_port, "field 'mEtEmpttPort'", EditText.class);
        target.mEtBusUrl = Utils.findRequiredViewAsType(source, R.id.et_bus_url, "field 'mEtBusUrl'", EditText.class);
        target.mRbBusType = Utils.findRequiredViewAsType(source, R.id.rg_bus_type, "field 'mRbBusType'", RadioGroup.class);
        target.mRbHttp = Utils.findRequiredViewAsType(source, R.id.rb_http_type, "field 'mRbHttp'", RadioButton.class);
        target.mRbSocket = Utils.findRequiredViewAsType(source, R.id.rb_socket_type, "field 'mRbSocket'", RadioButton.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_save_env, "method 'saveOption'");
        saveEnvView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not save
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.saveOption(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        T target = this.target;
        // Calling unbind again after the bindings are cleared throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtAppKey = null;
        target.mEtAppSecret = null;
        target.mEtEmpttHost = null;
        target.mEtEmpttPort = null;
        target.mEtBusUrl = null;
        target.mRbBusType = null;
        target.mRbHttp = null;
        target.mRbSocket = null;

        // Removing the listener drops the button's reference to the listener that captures the
        // activity.
        saveEnvView.setOnClickListener(null);
        saveEnvView = null;

        this.target = null;
    }
}
