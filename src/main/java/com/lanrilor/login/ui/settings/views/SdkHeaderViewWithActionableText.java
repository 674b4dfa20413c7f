/*
 * Extends the header row with a trailing text whose wording, color and capitalisation come from a
 * CustomHeaderWithActionableText. bind runs the base binding for title, summary and icon, then
 * fills the trailing text only when the header is of that type; otherwise it logs an error and
 * leaves the trailing text untouched.
 */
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
  
  public SdkHeaderViewWithActionableText(Context context)
  {
    super(context, null);
  }
  
  public SdkHeaderViewWithActionableText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public SdkHeaderViewWithActionableText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Looks up the trailing text view, stores it so getActionableTextView can return it, and applies
   * the header's text and all-caps flag.
   */
  public final void initActionableText(CustomHeaderWithActionableText headerWithActionableText)
  {
    View view = findViewById(ViewIds.actionable_text_view);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.actionable_text_view)");
    this.actionableTextView = (AWTextView) view;
    TextView textView = this.actionableTextView;
    textView.setText(headerWithActionableText.getActionableText());
    Number actionableTextColor = headerWithActionableText.getActionableTextColor();
    // A null color means none was given, so the view's current text color is kept.
    if (actionableTextColor != null)
    {
      textView.setTextColor(actionableTextColor.intValue());
    }
    textView.setAllCaps(headerWithActionableText.isActionableTextAllCaps());
  }
  
  @Override
  public void bind(CustomHeader header)
  {
    Intrinsics.checkParameterIsNotNull(header, "header");
    super.bind(header);
    CustomHeaderWithActionableText headerWithActionableText = (header instanceof CustomHeaderWithActionableText)
            ? (CustomHeaderWithActionableText) header : null;
    // With any other header type the row still shows title, summary and icon, but
    // actionableTextView stays unset.
    if (headerWithActionableText != null) {
      initActionableText(headerWithActionableText);
    } else {
      Log.e("SdkHeaderViewWEndText", "SdkHeaderViewWithActionableText must be used with a CustomHeaderWithActionableText");
    }
  }
  
  /**
   * Throws an uninitialized-property exception instead of returning null when no
   * CustomHeaderWithActionableText has been bound yet.
   */
  public final AWTextView getActionableTextView()
  {
    AWTextView textView = actionableTextView;
    if (textView != null) {
      return textView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("actionableTextView");
    throw null;
  }
  
  @VisibleForTesting
  public final CharSequence getSummaryForTest()
  {
    // Returns whatever text the summary view currently holds, which is left unchanged when
    // bindSummary hides it for an empty summary.
    TextView summary = summaryView;
    Intrinsics.checkExpressionValueIsNotNull(summary, "mSummary");
    return summary.getText();
  }
  
  @VisibleForTesting
  public final CharSequence getTitleSetForTest()
  {
    TextView title = titleView;
    Intrinsics.checkExpressionValueIsNotNull(title, "mTitle");
    return title.getText();
  }
  
  public final void setActionableTextView(AWTextView actionableTextView)
  {
    Intrinsics.checkParameterIsNotNull(actionableTextView, "<set-?>");
    this.actionableTextView = actionableTextView;
  }
}
