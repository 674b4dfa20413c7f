/*
 * Binds a list of DataCollectionItem models to RecyclerView rows, each inflated from
 * gdpr_data_collection_list_item with a title, details text and an image. RecyclerView asks
 * getItemCount for the row count, calls onCreateViewHolder to inflate a row and cache its three
 * child views in a holder, then calls onBindViewHolder to copy the model at a position into those
 * cached views.
 */
package privacy.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.privacy.R;

import java.util.ArrayList;

/**
 * Adapter to show data collection items in recycler view.
 */
public class DataCollectionAdapter extends RecyclerView.Adapter<DataCollectionAdapter.DataCollectionViewHolder> {

    public LayoutInflater inflater;
    /**
     * The constructor keeps this reference rather than a copy, so later changes to the caller's
     * list show only after the adapter is notified.
     */
    public ArrayList<DataCollectionItem> items;

    public DataCollectionAdapter(Context context, ArrayList<DataCollectionItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(DataCollectionViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        holder.detailsView.setText(items.get(position).getDetails());
        holder.imageView.setImageResource(items.get(position).getImageResId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DataCollectionViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself; parent is still passed
        // so the row's root layout params are resolved against it.
        return new DataCollectionViewHolder(inflater.inflate(R.layout.gdpr_data_collection_list_item, parent, false));
    }

    public class DataCollectionViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public TextView detailsView;
        public ImageView imageView;

        public DataCollectionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.gdpr_data_collected_list_item_title);
            detailsView = (TextView) itemView.findViewById(R.id.gdpr_data_collected_list_item_details);
            imageView = (ImageView) itemView.findViewById(R.id.gdpr_data_collected_list_item_image);
        }
    }
}
