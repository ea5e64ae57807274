// Stand-in for the ad SDK (not rebuilt here): the ad container, which records where it was touched.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.ViewEventInfo;

public class EventRecordRelativeLayout extends RelativeLayout {
    private ViewEventInfo viewEventInfo;

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            viewEventInfo = new ViewEventInfo(event.getRawX(), event.getRawY());
        }
        return super.dispatchTouchEvent(event);
    }

    public ViewEventInfo getViewEventInfo() {
        return viewEventInfo;
    }
}
