// Stand-in for the ad SDK (not rebuilt here): measures a click: the clicked view's place on screen, the touch and what was hit.
package com.miui.zeus.mimo.sdk.common;

import android.view.View;

import com.miui.zeus.mimo.sdk.ViewEventInfo;

import java.util.Arrays;

public class ClickMeasureHelper {
    private final String clickInfo;

    private ClickMeasureHelper(String clickInfo) {
        this.clickInfo = clickInfo;
    }

    public String getClickInfo() {
        return clickInfo;
    }

    public static class Builder {
        private View clickView;
        private View adContainer;
        private View closeView;
        private View[] downloadViews = new View[0];
        private ViewEventInfo viewEventInfo;
        private boolean autoClick;

        public Builder setClickView(View clickView) {
            this.clickView = clickView;
            return this;
        }

        public Builder setAdContainer(View adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setCloseView(View closeView) {
            this.closeView = closeView;
            return this;
        }

        public Builder setDownloadViews(View[] downloadViews) {
            this.downloadViews = downloadViews;
            return this;
        }

        public Builder setViewEventInfo(ViewEventInfo viewEventInfo) {
            this.viewEventInfo = viewEventInfo;
            return this;
        }

        public Builder setAutoClick(boolean autoClick) {
            this.autoClick = autoClick;
            return this;
        }

        public ClickMeasureHelper build() {
            int[] at = new int[2];
            if (clickView != null) {
                clickView.getLocationOnScreen(at);
            }
            return new ClickMeasureHelper("view=" + at[0] + "," + at[1] + " touch=" + viewEventInfo
                    + " container=" + (clickView == adContainer) + " close=" + (clickView == closeView)
                    + " download=" + Arrays.asList(downloadViews).contains(clickView) + " auto=" + autoClick);
        }
    }
}
