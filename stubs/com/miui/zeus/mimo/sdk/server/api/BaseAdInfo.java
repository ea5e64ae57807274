// Stand-in for the ad SDK's ad data and the ad network's answer (neither is rebuilt here): a plain
// image or video ad whose creative is the placeholder ad_creative.png in the app's assets.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;

import java.util.Collections;
import java.util.List;

public class BaseAdInfo {
    private final String positionId;
    private final boolean videoAd;
    private final String imgLocalPath;
    private boolean buttonDownload;

    public BaseAdInfo(String positionId, boolean videoAd, String imgLocalPath) {
        this.positionId = positionId;
        this.videoAd = videoAd;
        this.imgLocalPath = imgLocalPath;
    }

    /** The ad network's answer for a position: an image ad, or a video ad when one is asked for. */
    public static BaseAdInfo request(String positionId, boolean videoAd) {
        return new BaseAdInfo(positionId, videoAd, "file:///android_asset/ad_creative.png");
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    /** Seconds the video plays. */
    public int getVideoDuration() {
        return 15;
    }

    public int getInterstitialAdCloseButtonDelay() {
        return 3;
    }

    public String getLandingPageUrl() {
        return "https://www.example.com/ad/" + positionId;
    }

    public ClickEventType typeOf(ClickAreaType clickAreaType) {
        return isAppDownloadAd() && clickAreaType == ClickAreaType.TYPE_CPM_BUTTON
                ? ClickEventType.CLICK_AUTO_DOWNLOAD : ClickEventType.CLICK_NO_AUTO_DOWNLOAD;
    }

    /** The stand-in opens landing pages from the action handler's context. */
    public void setLaunchActivity(Activity launchActivity) {
    }

    public void setButtonDownload(boolean buttonDownload) {
        this.buttonDownload = buttonDownload;
    }

    public boolean isButtonDownload() {
        return buttonDownload;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public String getIconLocalPath() {
        return imgLocalPath;
    }

    public String getSummary() {
        return "Ad " + positionId;
    }

    public String getTemplateAppName() {
        return "Mimo";
    }

    public CharSequence getAdMarkSpannable() {
        return "AD";
    }

    public String getTemplateType() {
        return null;
    }

    public boolean isVerticalAd() {
        return true;
    }

    public boolean isAppDownloadAd() {
        return false;
    }

    public boolean isShowFullVideoTips() {
        return false;
    }

    public boolean isUseAppElements() {
        return false;
    }

    public List<String> getAppTags() {
        return Collections.emptyList();
    }

    public float getAppRatingScore() {
        return 0;
    }

    // the app's details, given for app download ads only
    public String getAppCommentNum() {
        return null;
    }

    public String getTotalDownloadNum() {
        return null;
    }

    public String getApkSize() {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public String getAppDeveloper() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getAppPrivacy() {
        return null;
    }

    public String getAppPermission() {
        return null;
    }

    public String getAppIntroduction() {
        return null;
    }
}
