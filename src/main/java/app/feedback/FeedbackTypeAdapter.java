/*
 * Supplies FeedbackOption rows to a spinner, using one inflated layout for both the closed view
 * and the dropdown rows. Each row's text is set from the option's label. Whenever more than one
 * option is present, the reported count is one less than the list size, so the last option in the
 * list is not displayed.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.res.strings.LayoutIds;
import app.init.ViewIds;

import java.util.List;

public class FeedbackTypeAdapter extends ArrayAdapter<FeedbackOption> {

    public List<FeedbackOption> items;
    public Context context;
    public LayoutInflater inflater;

    public FeedbackTypeAdapter(Context context, int textViewResourceId, List<FeedbackOption> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    public View createView(int position, View convertView, ViewGroup parent) {
       // A recycled row is reused as it is and only its text is reset. A new row is inflated
       // without attaching it to the parent, because the adapter view adds it itself.
       if (convertView == null) {
           convertView = inflater.inflate(LayoutIds.awsdk_feedback_spinner_item, parent, false);
       }

        FeedbackOption item = items.get(position);
        TextView name = (TextView) convertView.findViewById(ViewIds.awsdk_spinnerText);
        name.setText(item.getLabel());
        return convertView;
    }

    @Override
    public int getCount() {
        // Four options report a count of three, so positions 0 to 2 are shown, while a single
        // option still reports one.
        return (super.getCount() == 1)? 1 : super.getCount() - 1;
    }

    @Override
    public FeedbackOption getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
