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

import kotlin.Metadata;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: A custom view for a {@link SdkHeaderView} with an actionable
 * text on the end of that row.
 */
@Metadata(bv={1, 0, 3}, d1={"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\r\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007B!\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\b\u001a\u0004\u0018\u00010\u0006\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0010\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0017H\u0016J\u0015\u0010\u0018\u001a\n \u001a*\u0004\u0018\u00010\u00190\u0019H\u0001\u00a2\u0006\u0002\b\u001bJ\u0015\u0010\u001c\u001a\n \u001a*\u0004\u0018\u00010\u00190\u0019H\u0001\u00a2\u0006\u0002\b\u001dJ\u0010\u0010\u001e\u001a\u00020\u00152\u0006\u0010\u001f\u001a\u00020 H\u0002R$\u0010\f\u001a\u00020\r8\0@\0X\u0081.\u00a2\u0006\u0014\n\0\u0012\u0004\b\u000e\u0010\u000f\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013\u00a8\u0006!"}, d2={"Lcom/lanrilor/login/ui/settings/views/SdkHeaderViewWithActionableText;", "Lcom/lanrilor/login/ui/settings/views/SdkHeaderView;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrSet", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "attrs", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "actionableTextView", "Lcom/lanrilor/ui/widget/AWTextView;", "actionableTextView$annotations", "()V", "getActionableTextView$AWFramework_release", "()Lcom/lanrilor/ui/widget/AWTextView;", "setActionableTextView$AWFramework_release", "(Lcom/lanrilor/ui/widget/AWTextView;)V", "bind", "", "header", "Lcom/lanrilor/login/ui/settings/model/CustomHeader;", "getSummaryForTest", "", "kotlin.jvm.PlatformType", "getSummaryForTest$AWFramework_release", "getTitleSetForTest", "getTitleSetForTest$AWFramework_release", "initActionableText", "headerWithActionableText", "Lcom/lanrilor/login/ui/settings/model/CustomHeaderWithActionableText;", "AWFramework_release"}, k=1, mv={1, 1, 16})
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
