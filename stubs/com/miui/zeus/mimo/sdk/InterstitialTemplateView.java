// Stand-in for the ad SDK (not rebuilt here): the plain interstitial template, built in code. Over
// a dimmed screen, the ad container holds the image, summary, brand and action button, and a close
// button; a video ad also gets the video view, the skip count-down and the video tips. Parts of
// the SDK's richer templates that this one lacks are null.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

public class InterstitialTemplateView {
    private final Context context;
    private final FrameLayout rootView;
    private final EventRecordRelativeLayout adContainer;
    private final LinearLayout content;
    private final ImageView imageView;
    private final ImageView closeBtnView;
    private final TextView summaryView;
    private final TextView brandView;
    private final DownloadBtnView downloadView;
    private BaseVideoView videoView;
    private InterstitialSkipCountDownView skipCountDownView;
    private MimoTemplateVideoTipsView videoTipsView;

    public InterstitialTemplateView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x99000000);
        adContainer = new EventRecordRelativeLayout(context);
        adContainer.setBackgroundColor(Color.WHITE);
        rootView.addView(adContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        adContainer.addView(content, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        content.addView(imageView);
        summaryView = text(Color.DKGRAY);
        brandView = text(Color.GRAY);
        downloadView = new DownloadBtnView(context);
        downloadView.setBackgroundColor(0xFFE65100);
        downloadView.setTextColor(Color.WHITE);
        downloadView.setPadding(dp(24), dp(8), dp(24), dp(8));
        content.addView(downloadView);
        closeBtnView = new ImageView(context);
        closeBtnView.setBackgroundColor(Color.GRAY);
        closeBtnView.setContentDescription("Close");
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp(32), dp(32));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adContainer.addView(closeBtnView, closeParams);
    }

    private TextView text(int color) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        content.addView(view);
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** Orientation is a Configuration one; a video ad gets its player, skip and tips views. */
    public void applyOrientation(int orientation, InterstitialResType resType) {
        content.setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (resType == InterstitialResType.VIDEO && videoView == null) {
            videoView = new BaseVideoView(context);
            content.addView(videoView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
            skipCountDownView = new InterstitialSkipCountDownView(context);
            skipCountDownView.setVisibility(View.GONE);
            adContainer.addView(skipCountDownView);
            videoTipsView = new MimoTemplateVideoTipsView(context);
            videoTipsView.setVisibility(View.GONE);
            adContainer.addView(videoTipsView);
        }
    }

    public void bindAdInfo(BaseAdInfo adInfo) {
        adContainer.setContentDescription(adInfo.getSummary());
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** The plain template has no promotion views to click. */
    public void setOnPromotionViewClickListener(InterstitialPromotionController.OnPromotionViewClickListener listener) {
    }

    public View getTemplateRootView() {
        return rootView;
    }

    public EventRecordRelativeLayout getAdContainer() {
        return adContainer;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getCloseBtnView() {
        return closeBtnView;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public TextView getBrandView() {
        return brandView;
    }

    public DownloadBtnView getDownloadView() {
        return downloadView;
    }

    public BaseVideoView getVideoView() {
        return videoView;
    }

    public InterstitialSkipCountDownView getSkipCountDownView() {
        return skipCountDownView;
    }

    public MimoTemplateVideoTipsView getVideoTipsView() {
        return videoTipsView;
    }

    public int getAppIconRoundingRadius() {
        return dp(8);
    }

    public FrameLayout getImageVideoContainer() {
        return null;
    }

    public ImageView getImageVideoContainerBgView() {
        return null;
    }

    public ImageView getVideoBackgroundView() {
        return null;
    }

    public ViewFlipper getAppIconView() {
        return null;
    }

    public ImageView getIconImageView() {
        return null;
    }

    public TextView getDspView() {
        return null;
    }

    public MimoTemplateMarkView getMarkView() {
        return null;
    }

    public MimoTemplateScoreView getScoreView() {
        return null;
    }

    public MimoTemplateAppInfoView getAppInfoView() {
        return null;
    }

    public MimoTemplateSixElementsView getSixElementsView() {
        return null;
    }

    public ImageView getVolumeBtnView() {
        return null;
    }

    public ProgressBar getVideoProgressView() {
        return null;
    }

    public View getTopOtherView() {
        return null;
    }

    public ViewGroup getBottomContentView() {
        return null;
    }
}
