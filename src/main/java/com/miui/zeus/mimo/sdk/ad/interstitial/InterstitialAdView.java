/*
 * Renders an interstitial ad inside a FrameLayout. setAdInfo picks a template view from the ad's
 * template name and the activity's orientation, then fills it as an image ad or as a video ad. An
 * image ad gets a Glide-loaded picture, icons, text fields and a close button shown after a delay;
 * a video ad is wired up by a ViewBinder that reports back through a callback listener. Clicks
 * from both paths end in handleViewClickWithInfo, which asks the CommonActionHandler to act and,
 * once it reports an action, tracks a click and notifies the InterstitialAdListener. Listeners,
 * mute and bitmapId should be set before setAdInfo, because rendering reads them; pause, resume
 * and click handling assume setAdInfo has already run.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miui.zeus.mimo.sdk.action.CommonActionHandler;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.common.ClickMeasureHelper;
import com.miui.zeus.mimo.sdk.ViewEventInfo;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.download.AutoDownloadController;
import com.miui.zeus.mimo.sdk.AdTypeChecker;
import com.miui.zeus.mimo.sdk.ClickViewUtils;
import com.miui.zeus.mimo.sdk.DeepLinkOpener;
import com.miui.zeus.mimo.sdk.InterstitialAdViewApi;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.InterstitialAdListener;
import com.miui.zeus.mimo.sdk.AdEventTracker;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.SdkError;
import com.miui.zeus.mimo.sdk.SdkLog;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;
import com.miui.zeus.mimo.sdk.InterstitialTemplateView;
import com.miui.zeus.mimo.sdk.ViewInteractionListener;
import com.miui.zeus.mimo.sdk.BlurTransformation;
import com.miui.zeus.mimo.sdk.ViewBinder;
import com.miui.zeus.mimo.sdk.VideoPlayerController;
import com.miui.zeus.mimo.sdk.DownloadBannerController;
import com.miui.zeus.mimo.sdk.AdEventParams;
import com.miui.zeus.mimo.sdk.ResourceIdProvider;
import com.miui.zeus.mimo.sdk.BaseVideoView;
import com.miui.zeus.mimo.sdk.ImageCacheManager;

import mimo.strings.codec.StringDecoder;

/**
 * Serves as its own root view and holds the state shared between the render paths and the video
 * callbacks: playing, videoFinished and skipCountDownEnabled decide what pause, resume, close and
 * click handling do.
 */
public class InterstitialAdView extends FrameLayout implements InterstitialAdViewApi {

    private static final String TAG = InterstitialAdView.class.getSimpleName();

    /**
     * Period between icon flips in loadIconFlipper, in milliseconds. It applies only when the ad
     * is not in promotion style.
     */
    private static final int FLIP_INTERVAL_MS = 3000;
    private BaseAdInfo adInfo;
    /**
     * Computed by AdTypeChecker in renderTemplate. When true, the video path is used, getCloseView
     * returns the countdown's skip view, and close and click events carry a code.
     */
    private boolean skipCountDownEnabled;
    /**
     * Only ever set to true, by the onVideoFinished callback; nothing in this class clears it. It
     * selects the close view and the event codes, and stops the download banner from being shown
     * again.
     */
    private boolean videoFinished;
    /**
     * Set true by onVideoStart and onVideoResume, and false by onVideoPause, onVideoEnd and
     * destroy. pause acts only while it is true; resume acts only while it is false.
     */
    private boolean playing = false;
    private boolean mute;
    /**
     * True only when showVideoAd added FLAG_FULLSCREEN itself, so destroy clears the flag only in
     * that case and leaves an activity that was already fullscreen untouched.
     */
    private boolean fullScreenFlagSet = false;

    private Activity activity;
    private CommonActionHandler<BaseAdInfo> actionHandler;
    private DownloadBannerController downloadBannerController;
    private VideoPlayerController videoPlayerController;
    private InterstitialAdListener interactionListener;
    private AutoDownloadController autoDownloadController;
    private EventRecordRelativeLayout adContainer;
    /**
     * Created on the main looper in setAdInfo. It runs the delayed close-button reveal and the
     * short pause after resume; destroy drops both.
     */
    private Handler handler;

    /**
     * Key used to look up the cached bitmap behind the blurred backgrounds, also passed to the
     * ViewBinder. It must be set before setAdInfo to take effect.
     */
    private String bitmapId;

    private InterstitialTemplateView templateView;

    /**
     * Derived from adInfo alone in setAdInfo. renderTemplate may render a different type after an
     * orientation swap, but the score view and download banner checks read this field.
     */
    private InterstitialTemplateType templateType;

    private InterstitialViewCreateListener viewCreateListener;

    public InterstitialAdView(@NonNull Context context) {
        this(context,null);
    }

    public InterstitialAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created at construction so setDownloadListener works before setAdInfo; destroy releases
        // it and sets it to null.
        actionHandler = new CommonActionHandler<>(context);
    }

    @Override
    public View getRootView() {
        return this;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void destroy() {
        SdkLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        playing = false;
        if (videoPlayerController != null) {
            videoPlayerController.release();
        }
        if (handler != null) {
            // Drops the pending close-button reveal and the delayed pause posted by resume, so
            // neither runs after teardown.
            handler.removeCallbacksAndMessages(null);
        }

        if (actionHandler != null) {
            actionHandler.release();
            actionHandler = null;
        }
        if (downloadBannerController != null) {
            downloadBannerController.dismiss();
            downloadBannerController = null;
        }
        if (autoDownloadController != null) {
            autoDownloadController.release();
            autoDownloadController = null;
        }
        // Clears the window flag only when this view set it in showVideoAd.
        if (fullScreenFlagSet && activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void pause() {
        // Pauses only a playing video ad; the controller's own pause callback then sets playing
        // back to false through onVideoPause.
        if (videoPlayerController != null && adInfo.isVideoAd() && playing) {
            videoPlayerController.pause();
        }
    }

    @Override
    public void resume() {
        // Acts only on a video ad that is not playing, so repeated resume calls don't restart it.
        if (videoPlayerController != null && adInfo.isVideoAd() && !playing) {
            if (templateView != null) {
                RelativeLayout videoTipsView = templateView.getVideoTipsView();
                // While the video tips overlay is showing, playback is started and a pause is
                // posted 100 ms later, so the video ends up paused behind the overlay. Without
                // tips, or without a template, the controller simply resumes.
                if (videoTipsView != null && videoTipsView.getVisibility() == View.VISIBLE) {
                    TextureVideoView textureVideoView = videoPlayerController.getTextureVideoView();
                    if (textureVideoView != null) {
                        textureVideoView.startPlayback();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoPlayerController != null) {
                                videoPlayerController.pause();
                            }
                        }
                    }, 100);
                } else {
                    if (videoPlayerController != null) {
                        videoPlayerController.resume();
                    }
                }
            } else {
                if (videoPlayerController != null) {
                    videoPlayerController.resume();
                }
            }
        }
    }

    @Override
    public void setAdInfo(Activity activity, BaseAdInfo adInfo) {
        // A new main-looper handler is made on each call; the render paths post delayed work to
        // it.
        handler = new Handler(Looper.getMainLooper());
        this.adInfo = adInfo;
        this.activity = activity;
        // Reset so that only showVideoAd in this render can claim the fullscreen flag.
        this.fullScreenFlagSet = false;
        this.adInfo.setLaunchActivity(activity);
        this.templateType = InterstitialTemplateType.typeOf(this.adInfo);
        // On success the creation listener gets this view. On failure the listener is told through
        // reportError.
        if (renderTemplate()) {
            if (viewCreateListener != null) {
                viewCreateListener.onViewCreated(this);
            }
            return;
        }
        reportError(SdkError.create(DiagnosisStep.KEY_EXCEPTION_WHEN_CREATE_AD_VIEW,StringDecoder.decode(new byte[]{}, "")));
    }

    @Override
    public void setBitmapId(String bitmapId) {
        this.bitmapId = bitmapId;
    }

    @Override
    public void setDownloadListener(BaseMimoDownloadListener baseMimoDownloadListener) {
        actionHandler.setDownloadListener(baseMimoDownloadListener);
    }

    @Override
    public void setInterstitialViewCreateListener(InterstitialViewCreateListener viewCreateListener) {
        this.viewCreateListener = viewCreateListener;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        if (videoPlayerController != null) {
            videoPlayerController.setMute(mute);
        }
    }

    @Override
    public void setOnInteractionEventListener(InterstitialAdListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setVideoBitmap(Bitmap bitmap) {

    }

    /**
     * Each call builds a new listener. Every one routes to handleViewClick, which uses the
     * container's recorded touch info.
     */
    private View.OnClickListener getAdClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleViewClick(v);
            }
        };
    }

    /**
     * While a skip-countdown video is still running, the close control is the countdown's skip
     * view. After the video finishes, or for other ads, it is the close button. It returns null
     * when the countdown view is absent. The result only feeds ClickMeasureHelper.
     */
    private View getCloseView() {
        if (templateView == null) {
            return null;
        }
        if (skipCountDownEnabled && !videoFinished) {
            InterstitialSkipCountDownView countDownView = templateView.getSkipCountDownView();
            if (countDownView != null) {
                return countDownView.getSkipView();
            }
        } else {
            return templateView.getCloseBtnView();
        }
        return null;
    }

    private boolean renderTemplate() {
        String templateName = adInfo.getTemplateType();
        InterstitialTemplateType interstitialTemplateType;
        // With no template name, the type chosen in setAdInfo is used. Otherwise the name is
        // rewritten and the type resolved again when the ad's shape disagrees with the screen: a
        // portrait screen with a non-vertical ad, or a landscape screen with a vertical ad.
        if (!TextUtils.isEmpty(templateName)) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !adInfo.isVerticalAd()) {
                templateName = templateName.replaceAll(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                interstitialTemplateType = InterstitialTemplateType.typeOf(templateName, adInfo.isAppDownloadAd());
            } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && adInfo.isVerticalAd()) {
                //自身是竖版资源，按竖版展示
                templateName = templateName.replaceAll(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                interstitialTemplateType = InterstitialTemplateType.typeOf(templateName, adInfo.isAppDownloadAd());
            } else {
                interstitialTemplateType = this.templateType;
            }
        } else {
            interstitialTemplateType = this.templateType;
        }

        // The possibly rewritten name goes to the chosen type's factory. A null result means this
        // type cannot be built, which is reported as a render failure.
        this.templateView = interstitialTemplateType.newTemplateView(activity, templateName);
        if (templateView == null) {
            reportError(SdkError.create(DiagnosisStep.KEY_EXCEPTION_WHEN_CREATE_AD_VIEW,StringDecoder.decode(new byte[]{}, "")));
            return false;
        }
        // Any orientation other than portrait, including undefined, is applied as landscape.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.templateView.applyOrientation(Configuration.ORIENTATION_PORTRAIT, InterstitialResType.typeOf(adInfo));
        } else {
            this.templateView.applyOrientation(Configuration.ORIENTATION_LANDSCAPE, InterstitialResType.typeOf(adInfo));
        }
        // A skip-countdown ad always takes the video path, even if isVideoAd is false, so the
        // image path only runs with skipCountDownEnabled false.
        skipCountDownEnabled = AdTypeChecker.isSkipCountDownAd(adInfo);
        // The template root is attached before either fill path runs, so the posted layout
        // callback in showImageAd has a view that is in the hierarchy.
        addView(templateView.getTemplateRootView());
        if (skipCountDownEnabled || adInfo.isVideoAd()) {
            return showVideoAd();
        }
        return showImageAd();
    }

    /**
     * 加载图片广告
     */
    private boolean showImageAd() {
        SdkLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The image must already be stored locally; an empty path fails the render before anything
        // is bound.
        String imagePath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imagePath)) {
            reportError(SdkError.create(DiagnosisStep.KEY_EXCEPTION_WHEN_CREATE_AD_VIEW,StringDecoder.decode(new byte[]{}, "")));
            return false;
        }
        // flags[0]：容器布局完成；flags[1]：图片加载结束
        final boolean[] flags = new boolean[]{false, false};
        // The template stays hidden until both flags are true. For example, if Glide finishes
        // first, flags[1] becomes true but setVisible(false) is called because layout is pending;
        // then the posted runnable sets flags[0] and calls setVisible(true). Either order ends
        // visible.
        templateView.setVisible(false);
        templateView.setOnPromotionViewClickListener(new InterstitialPromotionController.OnPromotionViewClickListener() {
            @Override
            public void onClick(View view, ViewEventInfo viewEventInfo) {
                if (viewEventInfo == null) {
                    handleViewClick(view);
                } else {
                    handleViewClickWithInfo(view, viewEventInfo);
                }
            }
        });
        adContainer = templateView.getAdContainer();
        // The posted runnable runs after the container's layout pass, so bindAdInfo happens then,
        // and the null check covers the template going away first.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                flags[0] = true;
                if (templateView != null) {
                    templateView.bindAdInfo(adInfo);
                    templateView.setVisible(flags[1]);
                }
            }
        });
        FrameLayout imageVideoContainer = templateView.getImageVideoContainer();
        ImageView bitmapView = templateView.getImageView();
        ViewFlipper iconFlipper = templateView.getAppIconView();
        ImageView iconView = templateView.getIconImageView();
        TextView dspView = templateView.getDspView();
        DownloadBtnView downloadBtn = templateView.getDownloadView();
        TextView summaryView = templateView.getSummaryView();
        TextView brandView = templateView.getBrandView();
        MimoTemplateMarkView markView = templateView.getMarkView();
        MimoTemplateScoreView scoreView = templateView.getScoreView();
        MimoTemplateAppInfoView appInfoView = templateView.getAppInfoView();
        MimoTemplateSixElementsView sixElementsView = templateView.getSixElementsView();
        ImageView volumeButton = templateView.getVolumeBtnView();
        ProgressBar progressBar = templateView.getVideoProgressView();
        ImageView closeButton = templateView.getCloseBtnView();
        View topBar = templateView.getTopOtherView();

        ImageView videoBg = templateView.getVideoBackgroundView();
        ImageView containerBg = templateView.getImageVideoContainerBgView();
        // Both background views show the cached bitmap with a blur, or solid black when the load
        // fails.
        loadVideoBackground(videoBg);
        loadVideoBackground(containerBg);

        LinearLayout countDownView = templateView.getSkipCountDownView();
        if (bitmapView != null) {
            // Bypasses Glide's memory and disk caches, so the local file is decoded fresh each
            // time.
            Glide.with(activity).load(imagePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load also counts as finished, so the template is still
                            // revealed, just without the picture.
                            flags[1] = true;
                            if (templateView != null) {
                                templateView.setVisible(flags[0]);
                            }
                            // Returning false lets Glide carry on and update the target itself,
                            // here with the error state.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Same bookkeeping as failure: the template appears once layout has
                            // also completed.
                            flags[1] = true;
                            if (templateView != null) {
                                templateView.setVisible(flags[0]);
                            }
                            return false;
                        }
                    })
                    .into(bitmapView);
        }

        if (countDownView != null) {
            // The skip countdown is a video-only control, so it is hidden here.
            countDownView.setVisibility(GONE);
        }

        // Both icon loaders use the template's corner radius, and each gets its own click listener
        // instance.
        loadAppIcon(iconView, templateView.getAppIconRoundingRadius(), getAdClickListener());
        loadIconFlipper(iconFlipper, templateView.getAppIconRoundingRadius(), getAdClickListener());

        if (dspView != null) {
            dspView.setText(adInfo.getAdMarkSpannable());
        }

        if (downloadBtn != null) {
            downloadBtn.init(adInfo, false, true);
            // Promotion-style ads bring the download button to the front.
            downloadBtn.setBringToFront(InterstitialPromotionController.isPromotionStyle(adInfo));
            // May attach and show the download banner, depending on the button, the action state
            // and the template type.
            updateDownloadButton(downloadBtn);
        }

        if (summaryView != null) {
            // Hidden when the summary is empty, but the text is still assigned.
            summaryView.setVisibility(TextUtils.isEmpty(adInfo.getSummary()) ? GONE : VISIBLE);
            summaryView.setText(adInfo.getSummary());
        }

        if (brandView != null) {
            // The brand row follows the same rule with the template app name; the name is also
            // stored as the view's tag.
            brandView.setVisibility(TextUtils.isEmpty(adInfo.getTemplateAppName()) ? GONE : VISIBLE);
            brandView.setTag(adInfo.getTemplateAppName());
            brandView.setText(adInfo.getTemplateAppName());
        }

        if (appInfoView != null) {
            appInfoView.setAppInfo(adInfo.getTotalDownloadNum(), adInfo.getApkSize());
        }

        if (markView != null) {
            // Tags are shown only when the list is non-empty.
            markView.setVisibility(adInfo.getAppTags().isEmpty() ? GONE : VISIBLE);
            markView.setMark(adInfo.getAppTags());
        }
        if (scoreView != null) {
            // The horizontal template 8 gets a null comment count; every other template gets the
            // comment number.
            if (templateType == InterstitialTemplateType.TEMPLATE_8_HORIZONTAL) {
                scoreView.setScore(adInfo.getAppRatingScore(), null);
            } else {
                scoreView.setScore(adInfo.getAppRatingScore(), adInfo.getAppCommentNum());
            }
            if (templateType.isXenomorpType() && !this.adInfo.isAppDownloadAd()) {
                //行为广告不显示评分信息
                scoreView.setVisibility(View.GONE);
            } else {
                scoreView.setVisibility(View.VISIBLE);
            }
        }
        if (sixElementsView != null) {
            // The block is shown only when the ad uses app elements. The last argument to
            // setElements is true for every template that is not the xenomorp type.
            sixElementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
            sixElementsView.setElements(adInfo.getAppName(),
                    adInfo.getAppDeveloper(),
                    adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(),
                    adInfo.getAppIntroduction(),
                    !templateType.isXenomorpType());
            // The privacy, permission and introduction links all open their URL through
            // DeepLinkOpener.
            sixElementsView.setOnItemClickListener(new MimoTemplateSixElementsView.OnItemClickListener() {
                @Override
                public void onPrivacyClick(View v, String url) {
                    DeepLinkOpener.open(v.getContext(), url);
                }

                @Override
                public void onPermissionClick(View v, String url) {
                    DeepLinkOpener.open(v.getContext(), url);
                }

                @Override
                public void onIntroductionClick(View v, String url) {
                    DeepLinkOpener.open(v.getContext(), url);
                }
            });
        }
        if (volumeButton != null) {
            // Volume and progress controls belong to video playback, so an image ad hides them.
            volumeButton.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (closeButton != null) {
            // In dark mode the close icon is swapped for a bitmap decoded from a provider-resolved
            // drawable. Either way it starts hidden, and the delayed task below reveals it.
            if (AndroidUtils.isDarkMode(closeButton.getContext())) {
                closeButton.setImageBitmap(BitmapFactory.decodeResource(closeButton.getContext().getResources(), ResourceIdProvider.getDrawableId(StringDecoder.decode(new byte[]{}, ""))));
            }
            closeButton.setVisibility(GONE);
        }
        // Each ad region routes to the common click path; views the template does not have are
        // skipped by bindClickListener.
        bindClickListener(adContainer, getAdClickListener());
        bindClickListener(imageVideoContainer, getAdClickListener());
        bindClickListener(containerBg, new View.OnClickListener() {
            public void onClick(View v) {
                // The area type is tagged before handling, because handleViewClickWithInfo reads
                // it back to choose the action and the tracked area.
                ClickViewUtils.setClickAreaType(v, ClickAreaType.TYPE_PICTURE);
                handleViewClick(v);
            }
        });
        bindClickListener(bitmapView, getAdClickListener());
        bindClickListener(dspView, getAdClickListener());
        bindClickListener(downloadBtn, getAdClickListener());
        bindClickListener(summaryView, getAdClickListener());
        bindClickListener(brandView, getAdClickListener());
        bindClickListener(videoBg, getAdClickListener());
        bindClickListener(topBar, getAdClickListener());

        // The close button appears after the ad's delay in seconds, converted to milliseconds, so
        // a delay of 3 posts at 3000 ms and 0 posts for the next loop pass. The 1000L makes the
        // product a long.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (templateView == null) {
                    return;
                }
                ImageView closeButton = templateView.getCloseBtnView();
                if (closeButton == null) {
                    return;
                }
                closeButton.setVisibility(VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects the click's geometry against the container, close view and
                        // download button so the close event carries click details.
                        ClickMeasureHelper helper = new ClickMeasureHelper.Builder()
                                .setClickView(v)
                                .setAdContainer(adContainer)
                                .setCloseView(getCloseView())
                                .setDownloadViews(new View[]{templateView != null ? templateView.getDownloadView() : null})
                                .setViewEventInfo((adContainer != null && adContainer.getViewEventInfo() != null) ? adContainer.getViewEventInfo() : null)
                                .setAutoClick(false)
                                .build();
                        if (skipCountDownEnabled) {
                            trackAdEvent(AdEvent.CLOSE, AdEventParams.withCode(videoFinished ? StringDecoder.decode(new byte[]{112},"") : StringDecoder.decode(new byte[]{50},""), helper.getClickInfo()), null);
                        } else {
                            trackAdEvent(AdEvent.CLOSE, AdEventParams.withCode(null, helper.getClickInfo()), null);
                        }

                        // The host is told to close only after the close event has been tracked.
                        if (interactionListener != null) {
                            interactionListener.onAdClosed();
                        }
                    }
                });
            }
        }, adInfo.getInterstitialAdCloseButtonDelay() * 1000L);
        // Success here means the views are wired; image load failure only affects visibility
        // through the flags.
        return true;
    }

    /**
     * 加载视频广告
     */
    private boolean showVideoAd() {
        SdkLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        adContainer = templateView.getAdContainer();
        // The template's video view acts as the player controller for pause, resume, mute and the
        // tips handling.
        videoPlayerController = templateView.getVideoView();

        // Applies any mute state set before rendering.
        videoPlayerController.setMute(mute);
        // Forces a fullscreen window for video, and records that it did so only when the window
        // wasn't already fullscreen.
        if (!isFullScreen()) {
            fullScreenFlagSet = true;
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The binder gets the template, ad, cached-bitmap key and countdown flag, and reports
        // everything that happens through the listener below. bind() is called only after the
        // listener is set.
        ViewBinder binder = new ViewBinder();
        binder.setBitmapId(bitmapId);
        binder.setTemplateView(templateView);
        binder.setAdInfo(adInfo);
        binder.setSkipCountDown(skipCountDownEnabled);
        binder.setInteractionListener(new ViewInteractionListener() {
            @Override
            public void onAdClick(View clickedView, ViewEventInfo eventInfo) {
                handleViewClickWithInfo(clickedView, eventInfo);
            }

            @Override
            public void onCloseClick(View v) {
                // Builds click details for the close event exactly as the image path's close
                // button does.
                ClickMeasureHelper helper = new ClickMeasureHelper.Builder()
                        .setClickView(v)
                        .setAdContainer(adContainer)
                        .setCloseView(getCloseView())
                        .setDownloadViews(new View[]{templateView != null ? templateView.getDownloadView() : null})
                        .setViewEventInfo((adContainer != null && adContainer.getViewEventInfo() != null) ? adContainer.getViewEventInfo() : null)
                        .setAutoClick(false)
                        .build();
                // With a countdown, the close event carries one of two codes, chosen by whether
                // the video has finished.
                if (skipCountDownEnabled) {
                    trackAdEvent(AdEvent.CLOSE, AdEventParams.withCode(videoFinished ? StringDecoder.decode(new byte[]{116},"") : StringDecoder.decode(new byte[]{54},""), helper.getClickInfo()), null);
                } else {
                    trackAdEvent(AdEvent.CLOSE, AdEventParams.withCode(null, helper.getClickInfo()), null);
                }
                if (interactionListener != null) {
                    interactionListener.onAdClosed();
                }
            }

            @Override
            public void onViewClick(View v) {
                handleViewClick(v);
            }

            @Override
            public void onConfirmQuitClick(View v) {
                trackAdEvent(AdEvent.CONFIRM_POPUP_WINDOW_QUIT, null, null);
            }

            @Override
            public void onClickByEventType(View clickedView) {
                if (adInfo == null) {
                    return;
                }
                // The clicked area decides the behaviour. For no-auto-download, the banner is
                // refreshed and the click handled. For auto-download, the click is handled only if
                // the controller's tryDownload returns true. Other types are ignored.
                ClickEventType clickEventType = adInfo.typeOf(ClickViewUtils.getClickAreaType(clickedView));
                if (clickEventType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                    DownloadBtnView downloadBtn = templateView.getDownloadView();
                    if (downloadBtn != null) {
                        updateDownloadButton(downloadBtn);
                    }
                    handleViewClick(clickedView);
                } else if (clickEventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                    if (autoDownloadController == null) {
                        // The auto-download controller is created on first use and released in
                        // destroy.
                        autoDownloadController = new AutoDownloadController(activity);
                    }
                    if (autoDownloadController.tryDownload(clickedView, adInfo, false, null)) {
                        handleViewClick(clickedView);
                    }
                }
            }

            @Override
            public void onVideoStart() {
                playing = true;
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onDownloadButtonReady(DownloadBtnView downloadBtn) {
                // After the video has finished, a ready download button dismisses the banner
                // instead of showing it.
                if (videoFinished) {
                    if (downloadBannerController != null) {
                        downloadBannerController.dismiss();
                    }
                } else {
                    updateDownloadButton(downloadBtn);
                }
            }

            @Override
            public void onPermissionClick(View view, String url) {
                DeepLinkOpener.open(view.getContext(), url);
            }

            @Override
            public void onIntroductionClick(View view, String url) {
                DeepLinkOpener.open(view.getContext(), url);
            }

            @Override
            public void onVideoTipsDismissed() {
                // Reverses what onVideoClick did when it showed the tips: the video resumes and
                // the bottom content becomes visible again.
                BaseVideoView videoView = templateView.getVideoView();
                if (videoView != null) {
                    videoView.resume();
                }
                ViewGroup contentView = templateView.getBottomContentView();
                if (contentView != null) {
                    contentView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onVideoPause() {
                playing = false;
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoEnd() {
                playing = false;
                if (interactionListener != null) {
                    interactionListener.onVideoEnd();
                }
            }

            @Override
            public void onVideoFinished() {
                // Switches the close view to the close button and changes the codes on later close
                // and click events.
                videoFinished = true;
            }

            @Override
            public void onVideoResume() {
                playing = true;
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onPrivacyClick(View view, String url) {
                DeepLinkOpener.open(view.getContext(), url);
            }

            @Override
            public void onVideoClick(View v) {
                // Without a countdown, a video click is an ordinary click. With a countdown,
                // clicks are ignored while actions are blocked, when the area is disabled, or when
                // full-video tips are on and the area auto-downloads. A click is handled normally
                // when tips are off or the area is not no-auto-download. Only tips on with a
                // no-auto-download area reaches the tips display below.
                if (!skipCountDownEnabled) {
                    handleViewClick(v);
                    return;
                }
                if (actionHandler != null && actionHandler.isActionBlocked()) {
                    return;
                }
                if (adInfo == null) {
                    return;
                }
                ClickEventType clickEventType = adInfo.typeOf(ClickViewUtils.getClickAreaType(v));
                if (clickEventType == ClickEventType.CLICK_DISABLE) {
                    return;
                }
                if (adInfo.isShowFullVideoTips() && clickEventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                    return;
                }
                if (!adInfo.isShowFullVideoTips() || clickEventType != ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                    handleViewClick(v);
                    return;
                }
                // 暂停视频并展示全屏视频提示
                boolean isVideoPlaying = videoPlayerController != null && videoPlayerController.isPlaying();
                if (isVideoPlaying) {
                    videoPlayerController.pause();
                }
                if (downloadBannerController != null) {
                    downloadBannerController.dismiss();
                }
                ViewGroup contentView = templateView.getBottomContentView();
                if (contentView != null) {
                    contentView.setVisibility(GONE);
                }
                MimoTemplateVideoTipsView tipsView = templateView.getVideoTipsView();
                if (tipsView != null) {
                    tipsView.setVisibility(VISIBLE);
                    tipsView.show();
                    // The tips view event is tracked only when the template actually has a tips
                    // view.
                    trackAdEvent(AdEvent.CONFIRM_POPUP_WINDOW_VIEW, null, null);
                }
            }
        });
        binder.bind();
        return true;
    }

    private void handleViewClick(View v) {
        // Uses the touch info the container recorded, for callers that have no event info of their
        // own.
        handleViewClickWithInfo(v, adContainer.getViewEventInfo());
    }

    private void handleViewClickWithInfo(View clickedView, ViewEventInfo eventInfo) {
        ClickAreaType clickAreaType = ClickViewUtils.getClickAreaType(clickedView);
        // The action handler decides per area whether the click counts; when it declines, nothing
        // is tracked or reported.
        if (!actionHandler.canHandleClick(adInfo, clickAreaType)) {
            return;
        }
        SdkLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Whether the click hit a download button is stored on the ad before handleClick, and
        // onAction reads it back.
        adInfo.setButtonDownload(ClickViewUtils.isDownloadButton(clickedView));
        // The listener is replaced on every click, so onAction always reports the most recent
        // clicked view and event info.
        actionHandler.setOnActionListener(new CommonActionHandler.OnActionListener() {
            @Override
            public void onAction(boolean isDownloadButton) {
                // onAction may run after the render state has gone, so it does nothing without the
                // container or template.
                if (adContainer == null || templateView == null) {
                    return;
                }
                // Clicks reported as coming from the download button are tracked as the button
                // area, whatever area was tapped.
                ClickAreaType areaType = isDownloadButton ? ClickAreaType.TYPE_CPM_BUTTON : clickAreaType;
                ClickMeasureHelper helper = new ClickMeasureHelper.Builder()
                        .setClickView(clickedView)
                        .setAdContainer(adContainer)
                        .setCloseView(getCloseView())
                        .setDownloadViews(new View[]{templateView.getDownloadView()})
                        .setViewEventInfo(eventInfo != null ? eventInfo : adContainer.getViewEventInfo())
                        .setAutoClick(false)
                        .build();
                // Countdown ads track a code, chosen by video state, plus the area, and
                // trackAdEvent falls back to the container's event info. Other ads track the area
                // and pass the click's own event info.
                if (skipCountDownEnabled) {
                    trackAdEvent(AdEvent.CLICK, AdEventParams.withCodeAndArea(videoFinished ? StringDecoder.decode(new byte[]{33},"") : StringDecoder.decode(new byte[]{102},""), areaType, helper.getClickInfo()), null);
                } else {
                    trackAdEvent(AdEvent.CLICK, AdEventParams.withArea(areaType, helper.getClickInfo()), eventInfo);
                }

                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                // A plain image ad clicked anywhere but a download button also closes itself after
                // the click is reported.
                if (!adInfo.isButtonDownload() && !adInfo.isVideoAd() && !AdTypeChecker.isSkipCountDownAd(adInfo)) {
                    if (interactionListener != null) {
                        interactionListener.onAdClosed();
                    }
                }
            }
        });
        actionHandler.handleClick(adInfo, clickAreaType);
    }

    private void trackAdEvent(AdEvent event, @Nullable AdEventParams adEventParams, @Nullable ViewEventInfo viewEventInfo) {
        SdkLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""), event.name());
        // A null viewEventInfo falls back to the container's info, so adContainer must be set,
        // which both render paths do first.
        AdEventTracker.track(event, adInfo, viewEventInfo == null ? adContainer.getViewEventInfo() : viewEventInfo, adEventParams);
    }

    private boolean isFullScreen() {
        // Bit test against the window's current flags; other flags set on the window don't affect
        // the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    private void reportError(SdkError sdkError) {
        if (interactionListener != null) {
            // Every render failure reaches the host as ERROR_3001, with the SdkError carrying the
            // specific cause.
            interactionListener.onRenderFail(MimoAdError.ERROR_3001, sdkError);
        }
    }

    /**
     * Fills the flipper with two identical rounded icon images and sets it to alternate every
     * FLIP_INTERVAL_MS. Promotion-style ads stop flipping instead, so a single icon shows.
     */
    private void loadIconFlipper(ViewFlipper iconFlipper, int roundPx, View.OnClickListener onClickListener) {
        if (iconFlipper != null) {
            iconFlipper.setOnClickListener(onClickListener);
            iconFlipper.removeAllViews();
            for (int i = 0; i < 2; i++) {
                ImageView image = new ImageView(iconFlipper.getContext());
                image.setBackgroundColor(Color.TRANSPARENT);
                Glide.with(iconFlipper.getContext())
                        .load(adInfo.getIconLocalPath())
                        .error(ResourceIdProvider.getDrawableId(StringDecoder.decode(new byte[]{}, "")))
                        .placeholder(ResourceIdProvider.getDrawableId(StringDecoder.decode(new byte[]{}, "")))
                        .transform(new RoundedCorners(roundPx))
                        .into(image);
                iconFlipper.addView(image);
            }
            if (!InterstitialPromotionController.isPromotionStyle(adInfo)) {
                iconFlipper.setFlipInterval(FLIP_INTERVAL_MS);
                iconFlipper.startFlipping();
            } else {
                iconFlipper.stopFlipping();
            }
        }
    }

    private void loadVideoBackground(ImageView iv) {
        if (iv == null) {
            return;
        }
        // Looks up the cached bitmap by bitmapId, blurs it, and shows solid black when the load
        // fails.
        Glide.with(iv.getContext())
                .load(ImageCacheManager.getInstance().getBitmap(bitmapId))
                .transform(new BlurTransformation())
                .error(new ColorDrawable(Color.BLACK))
                .into(iv);
    }

    private void loadAppIcon(ImageView iv, int roundPx, View.OnClickListener onClickListener) {
        if (iv == null) {
            return;
        }
        // Only app-download ads show the icon.
        if (!adInfo.isAppDownloadAd()) {
            //行为广告不加载图标
            iv.setVisibility(GONE);
            return;
        }
        iv.setVisibility(VISIBLE);
        iv.setBackgroundColor(Color.TRANSPARENT);
        iv.setOnClickListener(onClickListener);
        Glide.with(iv.getContext())
                .load(adInfo.getIconLocalPath())
                .error(ResourceIdProvider.getDrawableId(StringDecoder.decode(new byte[]{}, "")))
                .placeholder(ResourceIdProvider.getDrawableId(StringDecoder.decode(new byte[]{}, "")))
                .transform(new RoundedCorners(roundPx))
                .into(iv);
    }

    /**
     * Shows the download banner for the given button when allowed. When actions are blocked or the
     * button can't show a banner, any banner is dismissed. Big-button templates leave the banner
     * as it is. Otherwise the banner is dismissed if showing, then attached to this button and
     * shown again, so it always follows the latest button.
     */
    private void updateDownloadButton(DownloadBtnView download) {
        if (download == null) {
            return;
        }
        if (actionHandler.isActionBlocked() || !download.canShowDownloadBanner(adInfo)) {
            if (downloadBannerController != null) {
                downloadBannerController.dismiss();
            }
            return;
        }
        if (templateType.isButtonBigStyle()) {
            return;
        }
        if (downloadBannerController != null && downloadBannerController.isShowing()) {
            downloadBannerController.dismiss();
        }
        if (downloadBannerController == null) {
            // The banner controller is created once and reused across calls until destroy
            // dismisses it and sets it to null.
            downloadBannerController = new DownloadBannerController(false);
        }
        downloadBannerController.attachTo(download);
        downloadBannerController.show();
    }

    /**
     * Views the template doesn't provide come through as null and are skipped.
     */
    private void bindClickListener(View v, View.OnClickListener clickListener) {
        if (v != null) {
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * Called from setAdInfo only when the template rendered successfully.
     */
    public interface InterstitialViewCreateListener {
        void onViewCreated(InterstitialAdViewApi api);
    }
}
