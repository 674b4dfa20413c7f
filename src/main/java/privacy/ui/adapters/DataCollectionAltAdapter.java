/*
 * Binds DataCollectionAltItem models to RecyclerView rows the same way as DataCollectionAdapter,
 * reusing its gdpr_data_collection_list_item layout and view ids, so the two adapters differ only
 * in model type. getItemCount gives the row count, onCreateViewHolder inflates a row and caches
 * its title, details and image views in a holder, and onBindViewHolder fills them from the model
 * at that position.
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

public class DataCollectionAltAdapter extends RecyclerView.Adapter<DataCollectionAltAdapter.DataCollectionAltViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<DataCollectionAltItem> items;

    public DataCollectionAltAdapter(Context context, ArrayList<DataCollectionAltItem> items) {
        this.inflater = LayoutInflater.from(context);
        // Stored without copying; each count and bind reads this same list, so its size must match
        // what was last reported to RecyclerView.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(DataCollectionAltAdapter.DataCollectionAltViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        holder.detailsView.setText(items.get(position).getDetails());
        holder.imageView.setImageResource(items.get(position).getImageResId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DataCollectionAltAdapter.DataCollectionAltViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new DataCollectionAltAdapter.DataCollectionAltViewHolder(inflater.inflate(R.layout.gdpr_data_collection_list_item, parent, false));
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to the adapter that created it.
     */
    public class DataCollectionAltViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public TextView detailsView;
        public ImageView imageView;

        public DataCollectionAltViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per inflated row, so binding a recycled row only sets
            // values.
            titleView = (TextView) itemView.findViewById(R.id.gdpr_data_collected_list_item_title);
            detailsView = (TextView) itemView.findViewById(R.id.gdpr_data_collected_list_item_details);
            imageView = (ImageView) itemView.findViewById(R.id.gdpr_data_collected_list_item_image);
        }
    }
}
