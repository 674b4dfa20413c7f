package com.lanrilor.visionux.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.res.ColorResources;
import app.res.strings.LayoutIds;
import app.ui.core.res.ReportUploader;
import app.res.ViewIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class Banner extends LinearLayout {
    public HashMap _$_findViewCache;
    public Drawable icon;
    public final String logTag = "Vision/Banner";
    public String message = "";
    public View.OnClickListener primaryActionClickListener;

    // Default colour for banners built in code; resolveAttributes uses the same default.
    @ColorRes
    public int primaryActionColor = ColorResources.default_blue;
    public String primaryActionText;
    public View.OnClickListener secondaryActionClickListener;

    @ColorRes
    public int secondaryActionColor = ColorResources.default_blue;
    public String secondaryActionText;
    public int type = 0;

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public final Drawable getIcon$core_release() {
        return this.icon;
    }

    public final String getMessage$core_release() {
        return this.message;
    }

    public final int getPrimaryActionColor$core_release() {
        return this.primaryActionColor;
    }

    public final String getPrimaryActionText$core_release() {
        return this.primaryActionText;
    }

    public final int getSecondaryActionColor$core_release() {
        return this.secondaryActionColor;
    }

    public final String getSecondaryActionText$core_release() {
        return this.secondaryActionText;
    }

    public final int getType$core_release() {
        return this.type;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 1: information, 2: single line, 3: double line; any other type is picked from the content
        switch (this.type) {
            default: {
                if (shouldBeInformationBanner$core_release()) {
                    this.type = 1;
                    View informationView = _$_findCachedViewById(ViewIds.information);
                    Intrinsics.checkExpressionValueIsNotNull(informationView, "information");
                    informationView.setVisibility(View.VISIBLE);
                    View informationToPopulate = _$_findCachedViewById(ViewIds.information);
                    Intrinsics.checkExpressionValueIsNotNull(informationToPopulate, "information");
                    populateViews(informationToPopulate);
                    return;
                }
                View singleLineView = _$_findCachedViewById(ViewIds.singleLine);
                Intrinsics.checkExpressionValueIsNotNull(singleLineView, "singleLine");
                singleLineView.setVisibility(View.VISIBLE);
                View doubleLineView = _$_findCachedViewById(ViewIds.doubleLine);
                Intrinsics.checkExpressionValueIsNotNull(doubleLineView, "doubleLine");
                doubleLineView.setVisibility(View.VISIBLE);
                View singleLineToPopulate = _$_findCachedViewById(ViewIds.singleLine);
                Intrinsics.checkExpressionValueIsNotNull(singleLineToPopulate, "singleLine");
                populateViews(singleLineToPopulate);
                View doubleLineToPopulate = _$_findCachedViewById(ViewIds.doubleLine);
                Intrinsics.checkExpressionValueIsNotNull(doubleLineToPopulate, "doubleLine");
                populateViews(doubleLineToPopulate);
                return;
            }
            case 1: {
                View informationView = _$_findCachedViewById(ViewIds.information);
                Intrinsics.checkExpressionValueIsNotNull(informationView, "information");
                informationView.setVisibility(View.VISIBLE);
                View informationToPopulate = _$_findCachedViewById(ViewIds.information);
                Intrinsics.checkExpressionValueIsNotNull(informationToPopulate, "information");
                populateViews(informationToPopulate);
                return;
            }
            case 2: {
                View singleLineView = _$_findCachedViewById(ViewIds.singleLine);
                Intrinsics.checkExpressionValueIsNotNull(singleLineView, "singleLine");
                singleLineView.setVisibility(View.VISIBLE);
                View singleLineToPopulate = _$_findCachedViewById(ViewIds.singleLine);
                Intrinsics.checkExpressionValueIsNotNull(singleLineToPopulate, "singleLine");
                populateViews(singleLineToPopulate);
                return;
            }
            case 3: {
                View doubleLineView = _$_findCachedViewById(ViewIds.doubleLine);
                Intrinsics.checkExpressionValueIsNotNull(doubleLineView, "doubleLine");
                doubleLineView.setVisibility(View.VISIBLE);
                View doubleLineToPopulate = _$_findCachedViewById(ViewIds.doubleLine);
                Intrinsics.checkExpressionValueIsNotNull(doubleLineToPopulate, "doubleLine");
                populateViews(doubleLineToPopulate);
                return;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustViews$core_release();
    }

    @VisibleForTesting
    public final void adjustViews$core_release() {
        if (this.type == 0) {
            if (shouldSwitchToDouble$core_release()) {
                this.type = 3;
                View doubleLineView = _$_findCachedViewById(ViewIds.doubleLine);
                Intrinsics.checkExpressionValueIsNotNull(doubleLineView, "doubleLine");
                doubleLineView.setVisibility(View.VISIBLE);
                View singleLineView = _$_findCachedViewById(ViewIds.singleLine);
                Intrinsics.checkExpressionValueIsNotNull(singleLineView, "singleLine");
                singleLineView.setVisibility(View.GONE);
            } else {
                this.type = 2;
                View singleLineView = _$_findCachedViewById(ViewIds.singleLine);
                Intrinsics.checkExpressionValueIsNotNull(singleLineView, "singleLine");
                singleLineView.setVisibility(View.VISIBLE);
                View doubleLineView = _$_findCachedViewById(ViewIds.doubleLine);
                Intrinsics.checkExpressionValueIsNotNull(doubleLineView, "doubleLine");
                doubleLineView.setVisibility(View.GONE);
            }
            // listeners stored while the type was undecided are applied to the chosen layout
            if (this.primaryActionClickListener != null) {
                View.OnClickListener primaryListener = this.primaryActionClickListener;
                if (primaryListener != null) {
                    setPrimaryActionClickListener(primaryListener);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("primaryActionClickListener");
                    throw null;
                }
            }
            if (this.secondaryActionClickListener != null) {
                View.OnClickListener secondaryListener = this.secondaryActionClickListener;
                if (secondaryListener != null) {
                    setSecondaryActionClickListener(secondaryListener);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("secondaryActionClickListener");
                    throw null;
                }
            }
        }
    }

    public final void populateViews(View bannerView) {
        View messageView = bannerView.findViewById(ViewIds.message);
        Intrinsics.checkExpressionValueIsNotNull(messageView, "bannerView.findViewById<TextView>(R.id.message)");
        ((TextView) messageView).setText(this.message);
        // information banners only show the message
        if (this.type != 1) {
            if (this.icon != null) {
                ((AppCompatImageView) bannerView.findViewById(ViewIds.icon)).setImageDrawable(this.icon);
            } else {
                View iconView = bannerView.findViewById(ViewIds.icon);
                Intrinsics.checkExpressionValueIsNotNull(iconView, "bannerView.findViewById<\u2026mpatImageView>(R.id.icon)");
                ((AppCompatImageView) iconView).setVisibility(View.GONE);
            }
            Button primaryAction = (Button) bannerView.findViewById(ViewIds.primaryAction);
            Button secondaryAction = (Button) bannerView.findViewById(ViewIds.secondaryAction);
            primaryAction.setTextColor(ContextCompat.getColor(getContext(), this.primaryActionColor));
            secondaryAction.setTextColor(ContextCompat.getColor(getContext(), this.secondaryActionColor));
            String primaryText = this.primaryActionText;
            String secondaryText = this.secondaryActionText;
            boolean noPrimaryText = primaryText == null || primaryText.length() == 0;
            boolean noSecondaryText = secondaryText == null || secondaryText.length() == 0;
            // a secondary action is only allowed next to a primary one
            if (noPrimaryText && !noSecondaryText) {
                throw new IllegalArgumentException("Use primaryAction if only one button is needed. Using only secondaryAction instead of primaryAction will cause this exception.");
            }
            if (noSecondaryText) {
                Intrinsics.checkExpressionValueIsNotNull(secondaryAction, "secondaryAction");
                secondaryAction.setVisibility(View.GONE);
            } else {
                Intrinsics.checkExpressionValueIsNotNull(secondaryAction, "secondaryAction");
                secondaryAction.setText(this.secondaryActionText);
            }
            if (noPrimaryText) {
                Intrinsics.checkExpressionValueIsNotNull(primaryAction, "primaryAction");
                primaryAction.setVisibility(View.GONE);
            } else {
                Intrinsics.checkExpressionValueIsNotNull(primaryAction, "primaryAction");
                primaryAction.setText(this.primaryActionText);
            }
        }
    }

    @VisibleForTesting
    public final boolean shouldBeInformationBanner$core_release() {
        if (this.icon == null && (this.primaryActionText == null || this.primaryActionText.length() == 0) && (this.secondaryActionText == null || this.secondaryActionText.length() == 0)) {
            return true;
        }
        return false;
    }

    @VisibleForTesting
    public final boolean shouldSwitchToDouble$core_release() {
        View singleLineView = _$_findCachedViewById(ViewIds.singleLine);
        Intrinsics.checkExpressionValueIsNotNull(singleLineView, "singleLine");
        TextView textView = (TextView) singleLineView.findViewById(ViewIds.message);
        Intrinsics.checkExpressionValueIsNotNull(textView, "singleLine.message");
        Layout layout = textView.getLayout();
        // the single line layout is too short once any line gets ellipsized
        if (layout != null) {
            int lineCount = layout.getLineCount();
            while (lineCount >= 0) {
                if (layout.getEllipsisCount(lineCount) > 0) {
                    return true;
                }
                lineCount--;
            }
        }
        return false;
    }

    @VisibleForTesting
    public final void resolveAttributes$core_release(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, ReportUploader.Banner);
            this.type = attributes.getInt(ReportUploader.Banner_bannerType, 0);
            String bannerMessage = attributes.getString(ReportUploader.Banner_bannerMessage);
            this.message = bannerMessage == null ? "" : bannerMessage;
            int resId = attributes.getResourceId(ReportUploader.Banner_bannerIcon, -1);
            Context context = getContext();
            this.icon = resId == -1 ? null : ContextCompat.getDrawable(context, resId);
            this.primaryActionColor = attributes.getResourceId(ReportUploader.Banner_primaryActionColor, ColorResources.default_blue);
            this.secondaryActionColor = attributes.getResourceId(ReportUploader.Banner_secondaryActionColor, ColorResources.default_blue);
            this.primaryActionText = attributes.getString(ReportUploader.Banner_primaryActionText);
            this.secondaryActionText = attributes.getString(ReportUploader.Banner_secondaryActionText);
            attributes.recycle();
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.component_banner, this, true);
    }

    public final void setPrimaryActionClickListener(View.OnClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int i = this.type;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    Log.w(this.logTag, "Information banners do not have actions to accept click listeners");
                } else {
                    ((Button) _$_findCachedViewById(ViewIds.doubleLine).findViewById(ViewIds.primaryAction)).setOnClickListener(listener);
                }
            } else {
                ((Button) _$_findCachedViewById(ViewIds.singleLine).findViewById(ViewIds.primaryAction)).setOnClickListener(listener);
            }
        } else {
            this.primaryActionClickListener = listener;
        }
    }

    public final void setSecondaryActionClickListener(View.OnClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int i = this.type;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    Log.w(this.logTag, "Information banners do not have actions to accept click listeners");
                } else {
                    ((Button) _$_findCachedViewById(ViewIds.doubleLine).findViewById(ViewIds.secondaryAction)).setOnClickListener(listener);
                }
            } else {
                ((Button) _$_findCachedViewById(ViewIds.singleLine).findViewById(ViewIds.secondaryAction)).setOnClickListener(listener);
            }
        } else {
            this.secondaryActionClickListener = listener;
        }
    }

    public final void setIcon$core_release(Drawable drawable) {
        this.icon = drawable;
    }

    public final void setMessage$core_release(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final void setPrimaryActionColor$core_release(int primaryActionColor) {
        this.primaryActionColor = primaryActionColor;
    }

    public final void setPrimaryActionText$core_release(String primaryActionText) {
        this.primaryActionText = primaryActionText;
    }

    public final void setSecondaryActionColor$core_release(int secondaryActionColor) {
        this.secondaryActionColor = secondaryActionColor;
    }

    public final void setSecondaryActionText$core_release(String secondaryActionText) {
        this.secondaryActionText = secondaryActionText;
    }

    public final void setType$core_release(int type) {
        this.type = type;
    }

    public final void setAuto$core_release(boolean isAuto) {
    }

    public static final class Builder {
        public final int getType$core_release() {
            throw null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public Banner(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    public Banner(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        resolveAttributes$core_release(attrs);
        initView();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        resolveAttributes$core_release(attrs);
        initView();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr, Builder builder) {
        super(context, attrs, defStyleAttr);
        builder.getType$core_release();
        throw null;
    }

    public /* synthetic */ Banner(Context context, AttributeSet attributeSet, int i, Builder builder, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, attributeSet, i, builder);
    }
}
