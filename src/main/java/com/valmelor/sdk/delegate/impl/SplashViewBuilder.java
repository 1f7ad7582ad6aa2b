/*
 * Builds the splash screen views in code and updates them afterwards. createLayout gives a white,
 * clickable root. buildSplash fills it with a full-screen image, a bottom loading area of five
 * dots and a text line, and a hidden bottom update area with text and a progress bar. The setters
 * and animation methods use views made in buildSplash, so they must run after it. showUpdateView
 * swaps the loading area for the update area.
 */
package com.valmelor.sdk.delegate.impl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmelor.sdk.internal.SdkProxy;
import com.valmelor.sdk.util.DensityUtils;
import com.valmelor.sdk.widget.ScaledImageView;
import com.valmelor.sdk.widget.SplashProgressBar;

import java.io.IOException;
import java.io.InputStream;

class SplashViewBuilder {

    static final String LOADING_TEXT = "资源加载中...";
    static final String UPDATE_TEXT = "新版本下载中...";

    private static final int LOADING_VIEW_ID = 233;
    /**
     * A disabled dot is drawn orange and an enabled one gray, so which dot stands out is set
     * through the enabled state alone.
     */
    LinearLayout dotsContainer;
    private ValueAnimator animator;
    private final Context context;
    private TextView loadingText;
    private SplashProgressBar progressBar;
    private LinearLayout updateContainer;
    private TextView updateText;
    private LinearLayout loadingContainer;
    View.OnClickListener clickListener;

    SplashViewBuilder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Creates the loading area: a vertical, horizontally centered column holding the dot row and
     * the loading text, pinned to the parent's bottom with an 8 dp margin.
     */
    private void addLoadingView(RelativeLayout layout) {

        loadingContainer = new LinearLayout(context);
        loadingContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingContainer.setOrientation(LinearLayout.VERTICAL);


        dotsContainer = new LinearLayout(context);
        dotsContainer.setId(LOADING_VIEW_ID);
        LinearLayout.LayoutParams dotsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dotsContainer.setLayoutParams(dotsParams);
        View dotView;
        LinearLayout.LayoutParams params;
        // Each of the five dots is 6 dp square with a 4 dp gap on its left and gets its own
        // drawable instance, so its enabled look can differ from its neighbours'.
        for (int i = 0; i < 5; i++) {
            dotView = new View(context);
            params = new LinearLayout.LayoutParams(DensityUtils.dip2px(6f), DensityUtils.dip2px(6f));
            params.leftMargin = DensityUtils.dip2px(4f);
            dotView.setBackgroundDrawable(createDotDrawable());
            dotsContainer.addView(dotView, params);
        }
        loadingContainer.addView(dotsContainer);

        loadingText = new TextView(context);
        loadingText.setText(LOADING_TEXT);
        loadingText.setTextColor(0xff999999);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        textParams.topMargin = DensityUtils.dip2px(8f);
        loadingContainer.addView(loadingText, textParams);


        RelativeLayout.LayoutParams dlps = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlps.bottomMargin = DensityUtils.dip2px(8f);
        dlps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(loadingContainer, dlps);


        // Disabling the first dot after the row is built marks it orange at the start; resetDots
        // restores this same state.
        dotsContainer.getChildAt(0)
                .setEnabled(false);
    }

    /**
     * Creates the update area, hidden at first: the update text, then a full-width progress bar
     * inset 24 dp at each side and 10 dp below the text, pinned to the bottom with a 16 dp margin.
     */
    private void addUpdateView(RelativeLayout layout) {

        updateContainer = new LinearLayout(context);
        updateContainer.setOrientation(LinearLayout.VERTICAL);
        updateContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        updateContainer.setVisibility(View.GONE);

        updateText = new TextView(context);
        updateText.setText(UPDATE_TEXT);
        updateText.setTextColor(0xff999999);
        updateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        updateContainer.addView(updateText,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        progressBar = new SplashProgressBar(context);
        LinearLayout.LayoutParams pps = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pps.setMargins(DensityUtils.dip2px(24f),
                DensityUtils.dip2px(10f),
                DensityUtils.dip2px(24f), 0);
        updateContainer.addView(progressBar, pps);

        RelativeLayout.LayoutParams dlps = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlps.bottomMargin = DensityUtils.dip2px(16f);
        dlps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(updateContainer, dlps);
    }

    /**
     * Reads the splash image from assets, or returns null when the file can't be opened or
     * decoded.
     */
    @Nullable
    private Bitmap loadSplashImage() {
        String splashImgName =  SdkProxy.getSharedInstance().getConfig().getSplashImage();

        String fileName;
        // A name from the SDK config wins, e.g. "logo.png" becomes splash/logo.png; with none,
        // portrait picks splash_portrait.png and any other orientation picks splash_landscape.png.
        if (!TextUtils.isEmpty(splashImgName)) {
            fileName = "splash/" + splashImgName;
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                fileName = "splash/" + "splash_portrait.png";
            } else {
                fileName = "splash/" + "splash_landscape.png";
            }
        }

        Bitmap navImg = null;
        try {
            InputStream in = context.getAssets().open(fileName);
            navImg = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return navImg;
    }

    /**
     * Gives each dot a state list: gray while enabled, orange while disabled.
     */
    private Drawable createDotDrawable() {


        GradientDrawable selectDrawable = new GradientDrawable();
        selectDrawable.setShape(GradientDrawable.OVAL);
        selectDrawable.setColor(0xff999999);

        GradientDrawable unselectDrawable = new GradientDrawable();
        unselectDrawable.setShape(GradientDrawable.OVAL);
        unselectDrawable.setColor(0xFFFF8200);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled}, selectDrawable);
        // A state id with a minus sign matches views that are not enabled.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, unselectDrawable);
        return drawable;
    }

    /**
     * Makes the white root layout; its children are added later by buildSplash.
     */
    @NonNull
    RelativeLayout createLayout() {

        RelativeLayout sceneLayout = new RelativeLayout(context);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sceneLayout.setBackground(new ColorDrawable(Color.WHITE));
        } else {
            sceneLayout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        // Clicks on the root go through HolderClickListener, which is given this builder.
        sceneLayout.setOnClickListener(new HolderClickListener(this));
        return sceneLayout;
    }

    /**
     * Requires buildSplash to have run, or progressBar is still null.
     */
    void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The image is added first, so the loading and update areas added after it draw on top of it
     * in the RelativeLayout.
     */
    void buildSplash(RelativeLayout layout) {
        ScaledImageView iconView = new ScaledImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(iconView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        iconView.setImageBitmap(loadSplashImage());

        addLoadingView(layout);
        addUpdateView(layout);
    }

    void setLoadingText(@NonNull String loadingText) {
        this.loadingText.setText(loadingText);
    }

    /**
     * Reuses one animator. Its value runs linearly from 0 to 5 every 1500 ms and repeats forever,
     * so each whole step lasts about 300 ms, and IndicatorAnimListener receives each update.
     */
    void startLoadingAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 5);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new IndicatorAnimListener(this));
        }
        animator.start();
    }

    void setUpdateText(@NonNull String updateText) {
        this.updateText.setText(updateText);
    }

    /**
     * Cancels the animation and puts the dots back to their first state, with only the first one
     * disabled.
     */
    void resetDots() {
        if (animator != null) {
            animator.cancel();
        }
        for (int i = 0; i < dotsContainer.getChildCount(); i++) {
            dotsContainer.getChildAt(i).setEnabled(true);
        }
        dotsContainer.getChildAt(0)
                .setEnabled(false);
    }

    /**
     * Hides the loading area and shows the update area in the same bottom position.
     */
    void showUpdateView() {
        loadingContainer.setVisibility(View.GONE);
        updateContainer.setVisibility(View.VISIBLE);
    }

    void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Drops the animator without cancelling it, so call stopAnimation first if it is running; the
     * next startLoadingAnimation builds a new one.
     */
    void releaseAnimator() {
        animator = null;
    }
}
