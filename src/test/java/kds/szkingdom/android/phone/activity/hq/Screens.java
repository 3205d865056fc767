package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kds.szkingdom.android.phone.view.BaseDataView;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;

/**
 * For the market and my-stocks tests: running the main looper while replies come in, finding what
 * a screen shows, tapping it as a user does, and opening the screen a tap started.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper for about steps x 50 ms of the app's time (replies come in meanwhile). */
    public static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until done says so (at most about 10 s). */
    public static boolean runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200; i++) {
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return done.call();
    }

    /** For runUntil: whether activity shows text. */
    public static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        };
    }

    /** For runUntil: whether the K-line chart that activity shows has its bars. */
    public static Callable<Boolean> kLineShown(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                KLineView chart = find(activity.getWindow().getDecorView(), KLineView.class);
                Field bars = KLineView.class.getDeclaredField("wCount");
                bars.setAccessible(true);
                return chart != null && bars.getInt(chart) > 0;
            }
        };
    }

    /** The main screen with the market tab open on its 自选 (my stocks) page. */
    public static UserMainActivity myStocks(UserMainActivity main) throws InterruptedException {
        MainScreen.tapTab(main, "KDS_HangQing");
        run(10);
        return main;
    }

    /** The main screen with the market tab open on its 行情 (market) page. */
    public static UserMainActivity market(UserMainActivity main) throws InterruptedException {
        myStocks(main);
        ViewGroup tabs = (ViewGroup) main.getWindow().getDecorView().findViewWithTag("ActionBarTabSwitchMangger");
        tabs.getChildAt(1).performClick();
        run(20);
        return main;
    }

    /** The detail page of a stock found on the search screen (the market home's search button). */
    public static Activity detailFromSearch(String code, String name) throws Exception {
        UserMainActivity main = market(MainScreen.start());
        view(main, "sb_search").performClick();
        Activity search = next(main).get();
        ((EditText) view(search, "edt_search")).setText(code);
        runUntil(shows(search, "(" + code + ")"));
        tap(search, name);
        Activity detail = next(search).get();
        run(10);
        return detail;
    }

    /**
     * The texts of the visible text views under root, in order; a grid cell (BaseDataView) draws
     * its texts itself, so its title and name are read from it.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof BaseDataView) {
            texts.add(field(view, "titleStr"));
            texts.add(field(view, "stockNameStr"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static String field(View view, String name) {
        try {
            Field field = BaseDataView.class.getDeclaredField(name);
            field.setAccessible(true);
            return String.valueOf(field.get(view));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first visible text view under root that shows text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what shows text (a text view or a grid cell): the view itself or the nearest parent that takes taps. */
    public static void tap(Activity activity, String text) {
        tapIn(activity.getWindow().getDecorView(), text);
    }

    /** Taps what shows text under root (a popup's content, say), as tap does. */
    public static void tapIn(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            view = cell(root, text);
        }
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first visible grid cell under root whose title is text, or null. */
    private static View cell(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof BaseDataView && text.equals(field(root, "titleStr"))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = cell(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the window as the display does (charts work out where their parts are when drawn). */
    public static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
    }

    /** The texts that view draws in one frame. */
    public static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<String>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    /** A finger's tap in the middle of view. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The first visible view under root of this type, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether text stands out from what is behind it: each colour of its text (the spans' too)
     * against the colour of the nearest background under it, at a contrast of 4.5 or more.
     */
    public static boolean readable(TextView text) {
        int behind = Color.WHITE;
        for (View view = text; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) view.getBackground()).getColor()) == 255) {
                behind = ((ColorDrawable) view.getBackground()).getColor();
                break;
            }
        }
        List<Integer> colors = new ArrayList<Integer>();
        if (text.getText() instanceof Spanned) {
            Spanned spanned = (Spanned) text.getText();
            for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
                colors.add(span.getForegroundColor());
            }
        }
        if (colors.isEmpty()) {
            colors.add(text.getCurrentTextColor());
        }
        for (int color : colors) {
            double a = luminance(color) + 0.05;
            double b = luminance(behind) + 0.05;
            if (Math.max(a, b) / Math.min(a, b) < 4.5) {
                return false;
            }
        }
        return true;
    }

    private static double luminance(int color) {
        double sum = 0;
        int[] parts = { Color.red(color), Color.green(color), Color.blue(color) };
        double[] weights = { 0.2126, 0.7152, 0.0722 };
        for (int i = 0; i < 3; i++) {
            double c = parts[i] / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /** The view of activity with the id of this name. */
    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        assertNotNull("no view " + idName, view);
        return view;
    }

    /** Builds the activity that activity started last, with the intent it sent, and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " opened nothing", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // shown in front, the new window gets the focus
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        run(10);
        return controller;
    }
}
