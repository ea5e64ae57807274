// Stand-in for the ad SDK (not rebuilt here): what the user and the video player do on a bound template.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;

public interface ViewInteractionListener {
    void onAdClick(View clickedView, ViewEventInfo eventInfo);

    void onCloseClick(View view);

    void onViewClick(View view);

    void onConfirmQuitClick(View view);

    void onClickByEventType(View clickedView);

    void onVideoStart();

    void onDownloadButtonReady(DownloadBtnView downloadBtn);

    void onPermissionClick(View view, String url);

    void onIntroductionClick(View view, String url);

    void onPrivacyClick(View view, String url);

    void onVideoTipsDismissed();

    void onVideoPause();

    void onVideoResume();

    void onVideoFinished();

    void onVideoEnd();

    void onVideoClick(View view);
}
