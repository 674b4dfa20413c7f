/*
 * Feeds a RecyclerView with compliance task results, one row per result, sorted by status text
 * with ComplianceStatusComparator. getItemCount stores a fresh getDataSet list in snapshot, and
 * onBindViewHolder reads its rows from that snapshot, so binding relies on getItemCount having
 * been called for the same data. Each row shows the task name and status, and shows or hides the
 * reason, action and payload sections depending on the result.
 */
package app.compliance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;

import app.res.strings.LayoutIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ComplianceResultAdapter
        extends RecyclerView.Adapter<ComplianceResultAdapter.ComplianceViewHolder> {


    /**
     * Re-read from the store and re-sorted on every call.
     */
    public final List<ComplianceTaskResult> getDataSet() {
        // Kotlin's sortedWith is stable, so results with the same status text keep the store's
        // order.
        return CollectionsKt.toMutableList((Iterable)CollectionsKt.sortedWith((Iterable)ComplianceStore.instance.getAllResults(), (Comparator)(new ComplianceStatusComparator())));
    }


    @Override
    public int getItemCount() {
        // Refreshing snapshot here keeps the count and the rows bound afterwards on the same list;
        // positions refer to this snapshot even if the store changes before binding.
        this.snapshot = this.getDataSet();
        return this.snapshot.size();
    }

    private List<ComplianceTaskResult> snapshot = new ArrayList<>();


    @Override
    public ComplianceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.awsdk_compliance_result_item, viewGroup, false);
        return new ComplianceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplianceViewHolder viewHolder, int position) {
        ComplianceTaskResult entry = (ComplianceTaskResult)this.snapshot.get(position);
        // A null entry binds nothing.
        if (entry != null) {
            ComplianceTaskResult item = entry;
            View holderView = viewHolder.itemView;
            View itemView = holderView;
            TextView textView = (TextView)holderView.findViewById(ViewIds.policyName);
            textView.setText(item.getComplianceTaskName());
            textView = (TextView)itemView.findViewById(ViewIds.complianceStatus);
            textView.setText(item.getStatus().getStatus());
            String uiMessage = item.getUiString();
            // The reason is shown only for a non-null message with non-whitespace text, so "  "
            // hides it. Both branches set visibility because a recycled view may still carry the
            // state of an earlier row.
            if (uiMessage != null && !StringsKt.isBlank(uiMessage)) {
                RelativeLayout reasonLayout = (RelativeLayout)itemView.findViewById(ViewIds.reasonlayout);
                reasonLayout.setVisibility(View.VISIBLE);
                textView = (TextView)itemView.findViewById(ViewIds.uiStringValue);
                textView.setText(uiMessage);
            } else {
                RelativeLayout reasonLayout = (RelativeLayout)itemView.findViewById(ViewIds.reasonlayout);
                reasonLayout.setVisibility(View.GONE);
            }

            ComplianceAction failureAction = item.getFailureAction();
            // A missing failure action, or a blank name, hides the action section; otherwise the
            // action's name() is shown.
            String actionName = (failureAction != null) ? failureAction.name() : null;
            boolean hideAction;
            if (actionName != null && !StringsKt.isBlank(actionName)) {
                hideAction = false;
            } else {
                hideAction = true;
            }

            if (hideAction) {
                RelativeLayout actionLayout = (RelativeLayout)itemView.findViewById(ViewIds.actionLayout);
                actionLayout.setVisibility(View.GONE);
            } else {
                RelativeLayout actionLayout = (RelativeLayout)itemView.findViewById(ViewIds.actionLayout);
                actionLayout.setVisibility(View.VISIBLE);
                TextView actionTaken = (TextView)itemView.findViewById(ViewIds.actionTaken);
                ComplianceAction action = item.getFailureAction();
                actionTaken.setText((action != null) ? action.name() : null);
            }

            // The raw payload is shown only for UNKNOWN status, and String.valueOf turns a null
            // payload into the text "null".
            if (item.getStatus() == ComplianceStatus.UNKNOWN) {
                RelativeLayout payloadLayout = (RelativeLayout)itemView.findViewById(ViewIds.payloadLayout);
                payloadLayout.setVisibility(View.VISIBLE);
                TextView payloadData = (TextView)itemView.findViewById(ViewIds.payloadData);
                payloadData.setText(String.valueOf(item.getPayload()));
            } else {
                RelativeLayout payloadLayout = (RelativeLayout)itemView.findViewById(ViewIds.payloadLayout);
                payloadLayout.setVisibility(View.GONE);
            }
        }

    }

    public static final class ComplianceViewHolder
            extends RecyclerView.ViewHolder {
        public ComplianceViewHolder(View view) {
            super(view);
        }
    }
}
