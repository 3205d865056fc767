package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evsanor.widgetkit.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * For tests: what the user sees and taps. Texts are looked up among the shown views; a tap goes to the
 * view that takes the click (the text itself, an ancestor, the list row it stands in, or a clickable
 * sibling such as the icon beside a label).
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the main looper until done says so, letting replies from worker threads arrive and the
     * looper's clock go on as time passes (a minute at least, longer on a busy machine).
     */
    public static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2400; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Waits until the activity shows the text. */
    public static boolean waitForText(final Activity activity, final String text) throws Exception {
        return waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity, text) != null;
            }
        });
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView whose text is text, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text; fails when it is not shown or nothing there takes the tap. */
    public static void tapText(Activity activity, String text) {
        View view = findText(activity, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (view != null) {
            if (view.isClickable()) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
            if (!(view.getParent() instanceof ViewGroup)) {
                break;
            }
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent instanceof AdapterView) {
                // a row of a list: the list's item click
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling.isClickable() && sibling.getVisibility() == View.VISIBLE) {
                    sibling.performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
            view = parent;
        }
        throw new AssertionError("nothing takes a tap on: " + text);
    }

    /**
     * A YtNormalDialog as it shows: its title (the icon and text that it shows) above its content, and
     * under that its left and right buttons side by side, with these texts, each at least a line high.
     */
    public static void assertNormalDialog(Dialog dialog, String left, String right) {
        ShadowLooper.idleMainLooper();
        View content = dialog.findViewById(R.id.rl_contentParent);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancelBtn);
        TextView sure = (TextView) dialog.findViewById(R.id.tv_sureBtn);
        assertEquals(left, cancel.getText().toString());
        assertEquals(right, sure.getText().toString());
        int top = at(content)[1];
        for (int id : new int[] { R.id.iv_titleIcon, R.id.tv_title }) {
            View title = dialog.findViewById(id);
            assertTrue("the title is not above the content", title.getVisibility() != View.VISIBLE || at(title)[1] + title.getHeight() <= top);
        }
        assertEquals("the buttons are not side by side", at(cancel)[1], at(sure)[1]);
        assertTrue(at(cancel)[0] + cancel.getWidth() <= at(sure)[0]);
        assertTrue("the buttons are not under the content", at(cancel)[1] >= top + content.getHeight());
        assertTrue(cancel.getHeight() >= cancel.getLineHeight() && sure.getHeight() >= sure.getLineHeight());
    }

    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }
}
