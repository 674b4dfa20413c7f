/*
 * ArrayAdapter that draws each string as a row with a label and a fixed icon chosen by position.
 * The same layout and logic serve both the closed view and the dropdown. Views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package app.ui.ownership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.strings.DrawableIds;
import app.res.strings.ViewIds;

import java.util.List;

public class OwnershipAdapter extends ArrayAdapter<String> {
    public int layoutResId;
    public LayoutInflater inflater;
    public List<String> items;


    public OwnershipAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);

        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = resource;
    }

    /**
     * Inflates and tags a new view only when there is no convertView. A non-null convertView must
     * come from this method, because its tag is cast to ViewHolder.
     */
    public View createItemView(int position, View convertView, ViewGroup parent) {
        final View view;
        OwnershipAdapter.ViewHolder holder;

        if (convertView == null) {
            // Passing false for attachToRoot leaves attaching the row to the parent AdapterView.
            view = inflater.inflate(layoutResId, parent, false);

            holder = new OwnershipAdapter.ViewHolder();
            holder.label = (TextView) view.findViewById(ViewIds.deviceownership_text);
            holder.icon = (AppCompatImageView) view.findViewById(ViewIds.deviceownership_image);
            view.setTag(holder);

        } else {

            view = convertView;
            holder = (OwnershipAdapter.ViewHolder) view.getTag();
        }

        // Reads from the same list given to the superclass, so changes to that list show up on the
        // next draw.
        String item = items.get(position);

        holder.label.setText(item);
        holder.icon.setImageResource(getIconResource(position));

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    public static class ViewHolder {
        public TextView label;
        public AppCompatImageView icon;
    }

    /**
     * Supports only positions 0 to 2; any other position throws ArrayIndexOutOfBoundsException, so
     * the list must hold at most three items.
     */
    public Integer getIconResource(int position) {
        Integer[] icons = new Integer[]{DrawableIds.ic_social_contact, DrawableIds.ic_social_group, DrawableIds.ic_social_office};
        return icons[position];
    }
}
