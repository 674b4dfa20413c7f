/*
 * Supplies the rows of the enrollment benefits list: each row is inflated from one layout and
 * shows the string resource and the drawable resource found at the same position of two parallel
 * Integer arrays.
 */
package talvilin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

public class AgentBenefitAdapter extends ArrayAdapter
{
    private final Activity activity;
    private final Integer[] benefitTitles;
    private final Integer[] benefitIcons;

    public AgentBenefitAdapter(Activity activity, Integer[] benefitTitles, Integer[] benefitIcons)
    {
        // The titles array is the adapter's backing data, so its length sets the row count; the
        // icons array is read only in getView.
        super(activity, LayoutRes2.listview_layout, benefitTitles);
        this.activity = activity;
        this.benefitTitles = benefitTitles;
        this.benefitIcons = benefitIcons;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated on every call and the recycled view argument is not reused.
        View listItemView = inflater.inflate(LayoutRes2.listview_layout, null, true);

        TextView text = listItemView.findViewById(ViewIds.agentEnrollTextView);
        ImageView imageView = listItemView.findViewById(ViewIds.agentEnrollImageView);
        // Both arrays are read at the same position, so the icons array needs at least as many
        // entries as the titles array.
        text.setText(benefitTitles[position]);
        imageView.setImageResource(benefitIcons[position]);

        return listItemView;
    }
}
