package com.didi.map.global.component.markers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

/**
 * A map marker showing a text label; the label rule shapes the text view (lines, width, margin)
 * and may change or drop the text. A label with no text left shows no marker.
 */
public class LabelMarker {

    /** Shapes the label view and answers the text to show. */
    public interface ILabelRule {
        String applyLabelRule(TextView tvLabel, String text);
    }

    private final Map map;
    private Marker marker;

    public LabelMarker(Map map) {
        this.map = map;
    }

    /** Shows (or replaces) the label at the point; answers the marker, or null for no text. */
    public Marker show(LatLng position, String text, ILabelRule rule) {
        remove();
        Context context = map.getContext();
        FrameLayout parent = new FrameLayout(context);
        TextView label = new TextView(context);
        parent.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String shown = rule == null ? text : rule.applyLabelRule(label, text);
        if (shown == null || shown.isEmpty()) {
            return null;
        }
        label.setText(shown);
        parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        parent.layout(0, 0, Math.max(1, parent.getMeasuredWidth()), Math.max(1, parent.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, parent.getMeasuredWidth()),
                Math.max(1, parent.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        marker = map.addMarker(new MarkerOptions().position(position).anchor(0f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).title(shown));
        return marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public void remove() {
        if (marker != null) {
            map.remove(marker);
            marker = null;
        }
    }
}
