package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.lanrilor.login.ui.settings.model.CustomHeaderWithActionableText;
import com.lanrilor.ui.widget.AWTextView;

import app.init.ViewIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: A custom view for a {@link SdkHeaderView} with an actionable
 * text on the end of that row.
 */
public final class SdkHeaderViewWithActionableText
  extends SdkHeaderView
{
  public AWTextView actionableTextView;
  
  public SdkHeaderViewWithActionableText(Context paramContext)
  {
    super(paramContext, null);
  }
  
  public SdkHeaderViewWithActionableText(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public SdkHeaderViewWithActionableText(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public final void initActionableText(CustomHeaderWithActionableText paramCustomHeaderWithActionableText)
  {
    View localView = findViewById(ViewIds.actionable_text_view);
    Intrinsics.checkExpressionValueIsNotNull(localView, "findViewById(R.id.actionable_text_view)");
    this.actionableTextView = (AWTextView) localView;
    TextView textView = this.actionableTextView;
    textView.setText(paramCustomHeaderWithActionableText.getActionableText());
    Number localNumber = paramCustomHeaderWithActionableText.getActionableTextColor();
    if (localNumber != null)
    {
      int i = localNumber.intValue();
      textView.setTextColor(i);
    }
    textView.setAllCaps(paramCustomHeaderWithActionableText.isActionableTextAllCaps());
  }
  
  @Override
  public void bind(CustomHeader paramCustomHeader)
  {
    Intrinsics.checkParameterIsNotNull(paramCustomHeader, "header");
    super.bind(paramCustomHeader);
    CustomHeaderWithActionableText headerWithActionableText = (paramCustomHeader instanceof CustomHeaderWithActionableText)
            ? (CustomHeaderWithActionableText) paramCustomHeader : null;
    if (headerWithActionableText != null) {
      initActionableText(headerWithActionableText);
    } else {
      Log.e("SdkHeaderViewWEndText", "SdkHeaderViewWithActionableText must be used with a CustomHeaderWithActionableText");
    }
  }
  
  public final AWTextView getActionableTextView$AWFramework_release()
  {
    AWTextView localAWTextView = actionableTextView;
    if (localAWTextView != null) {
      return localAWTextView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("actionableTextView");
    throw null;
  }
  
  @VisibleForTesting
  public final CharSequence getSummaryForTest$AWFramework_release()
  {
    TextView localTextView = summaryView;
    Intrinsics.checkExpressionValueIsNotNull(localTextView, "mSummary");
    return localTextView.getText();
  }
  
  @VisibleForTesting
  public final CharSequence getTitleSetForTest$AWFramework_release()
  {
    TextView localTextView = titleView;
    Intrinsics.checkExpressionValueIsNotNull(localTextView, "mTitle");
    return localTextView.getText();
  }
  
  public final void setActionableTextView$AWFramework_release(AWTextView paramAWTextView)
  {
    Intrinsics.checkParameterIsNotNull(paramAWTextView, "<set-?>");
    actionableTextView = paramAWTextView;
  }
}
