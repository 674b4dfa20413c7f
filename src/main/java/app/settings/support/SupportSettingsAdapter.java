/*
 * RecyclerView adapter showing two fixed support rows, phone at position 0 and email at position
 * 1, that also acts as the SupportView its own presenter updates. Each row shows the stored value,
 * or a fallback resource string when the setting is missing or that field is empty. An update from
 * the presenter rereads the stored setting and rebinds every row.
 */
package app.settings.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.init.DrawableIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;
import app.sdk.model.StringPair;

public class SupportSettingsAdapter extends RecyclerView.Adapter<SupportSettingsAdapter.SupportViewHolder> implements SupportView {

	/**
	 * Fixed row count; onBindViewHolder handles only positions 0 and 1.
	 */
	private static final int ITEM_COUNT = 2;
	public StringPair supportSetting;
	public final SupportPresenter presenter;
	public final View.OnClickListener clickListener;

	public SupportSettingsAdapter(@NonNull Context context, @Nullable View.OnClickListener clickListener) {
		presenter = new SupportPresenterImpl(context);
		// attachView calls onSupportSettingUpdated synchronously, so supportSetting is already
		// filled here and the next line reads it again; views are created only after construction,
		// so clickListener is set in time.
		presenter.attachView(this);
		this.supportSetting = presenter.getSupportSetting();
		this.clickListener = clickListener;
	}

	@Override
	public SupportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.awsdk_helpdesk_row, parent, false);
		// Every row shares the one listener passed to the constructor, which may be null.
		view.setOnClickListener(clickListener);
		return new SupportViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SupportViewHolder holder, int position) {
		if (position == 0) {
			bindPhone(holder);
		} else if (position == 1) {
			bindEmail(holder);
		}
	}

	@Override
	public void onSupportSettingUpdated(@NonNull StringPair setting) {
		// Ignores the passed setting and rereads the presenter's stored value, which onResult
		// writes before calling here.
		supportSetting = presenter.getSupportSetting();
		notifyDataSetChanged();
	}

	public final void bindPhone(SupportViewHolder holder) {
		holder.icon.setImageResource(DrawableIds.awsdk_ic_phone);
		// The phone number comes from the pair's second field; a null setting or an empty value
		// shows the no-phone string.
		if (supportSetting == null || TextUtils.isEmpty(supportSetting.second)) {
			holder.text.setText(ResourceIds.awsdk_no_phone_detail);
		} else {
			holder.text.setText(supportSetting.second);
		}
	}

	public final void bindEmail(SupportViewHolder holder) {
		holder.icon.setImageResource(DrawableIds.awsdk_ic_email_inactive);
		// The email comes from the pair's first field, with the same fallback rule as the phone
		// row.
		if (supportSetting == null || TextUtils.isEmpty(supportSetting.first)) {
			holder.text.setText(ResourceIds.awsdk_no_email_setting);
		} else {
			holder.text.setText(supportSetting.first);
		}
	}

	@Override
	public int getItemCount() {
		return ITEM_COUNT;
	}

	public static class SupportViewHolder extends RecyclerView.ViewHolder {

		public ImageView icon;
		public TextView text;

		public SupportViewHolder(@NonNull View itemView) {
			super(itemView);
			icon = itemView.findViewById(ViewIds.support_setting_icon);
			text = itemView.findViewById(ViewIds.support_setting_text);
		}
	}
}
