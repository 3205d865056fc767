/*
 * Inflates a list item layout once and attaches itself to the root view as its tag, so adapters
 * call obtain with the recycled convertView and get the same holder back instead of inflating
 * again. Child views are reached through findViewById, which caches each result by id, and the
 * helper methods build on that lookup to set text, click listeners, SVG images and themed image
 * resources.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.util.Map;

import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class CommonViewHolder {

    private final SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;
    /**
     * Looked up once at construction; stays null when the inflated layout has no view with this
     * id.
     */
    public ImageView icon_del_select_view;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {

        mPosition = position;
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Scales the inflated view through AutoUtils before any child is looked up, so cached
        // children are the already adjusted views.
        com.zhy.autolayout.utils.AutoUtils.auto(mConvertView);
        // obtain reads this tag back, so a convertView passed to obtain must have been created
        // here or the cast there throws a ClassCastException.
        mConvertView.setTag(this);

        icon_del_select_view = (ImageView) mConvertView.findViewById(R.id.icon_del_select_view);
    }

    public static CommonViewHolder obtain(Context context, View convertView,
                                          ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        } else {
            // A reused view keeps the holder, layout and position from when it was first inflated;
            // the layoutId and position passed in this call are not applied.
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            return holder;
        }

    }

    public View getConvertView() {
        return mConvertView;
    }

    public <T extends View> T findViewById(int viewId) {
        View view = mViews.get(viewId);
        // A miss falls back to the root view's lookup and stores the result; if the id is absent,
        // the stored null causes a fresh lookup on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }

        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException occurs at the caller's assignment.
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView view = findViewById(viewId);
        view.setText(text);
        return this;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        view.setOnClickListener(listener);
    }

    /**
     * @param context
     * @param id
     * @param svgName
     * @param svgCache
     * @description 加载SVG图片
     */
    public void loadSvg(Context context, int id, String svgName, int colorId, Map<String, SVGParserRenderer> svgCache) {
        SVGView v = findViewById(id);
        SVGParserRenderer svgRenderer = null;
        // Renderers are looked up and stored by svgName; a null map only disables caching, and a
        // null renderer from SVGManager is not stored, so it is requested again next time.
        if (svgCache != null) {
            svgRenderer = svgCache.get(svgName);
        }

        if (svgRenderer == null) {
            svgRenderer = SVGManager.getSVGParserRenderer(context, svgName, colorId);
            if (svgCache != null && svgRenderer != null) {
                svgCache.put(svgName, svgRenderer);
            }
        }
        v.setSVGRenderer(svgRenderer, null);
    }

    public void setImageResourceByRender(int id, int imgColor, int imgWhiteColor){
        ImageView view = findViewById(id);
        view.setImageResource(ImageRenderUtil.getImageViewRender(imgColor,imgWhiteColor));
    }

}
