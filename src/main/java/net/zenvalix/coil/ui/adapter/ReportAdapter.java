/*
 * Shows report reasons as a single-choice list. The choice is kept both as the selected flag on
 * each ReportEntity and as selectedId and selectedPosition in the adapter. selectPosition moves
 * the flag and refreshes, and getView styles each row from its entity's flag.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.ReportEntity;

public class ReportAdapter extends BaseAdapter {
    private Context context;
    private List<ReportEntity> reports;
    /**
     * Stays 0 and -1 until a row is chosen.
     */
    private int selectedId = 0;
    private int selectedPosition = -1;

    class ReportViewHolder {
        TextView text;
    }

    public ReportAdapter(List<ReportEntity> reports, Context context) {
        this.reports = reports;
        this.context = context;
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    public int getSelectedReportId() {
        return selectedId;
    }

    public void selectPosition(int position) {
        // Choosing the row that is already selected does nothing and skips the refresh. With row 2
        // selected, choosing 4 sets 4, clears 2 and stores 4.
        if (!reports.get(position).isSelected()) {
            reports.get(position).setSelected(true);
            selectedId = reports.get(position).getReportId();
            if (selectedPosition >= 0) {
                // Relies on the stored position still indexing the same list.
                reports.get(selectedPosition).setSelected(false);
            }

            selectedPosition = position;
            refresh();
        }
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder holder;
        if (convertView == null) {
            // The holder is kept in the view's tag so recycled rows skip the findViewById lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.report_item, null);
            holder = new ReportViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_report);
            convertView.setTag(holder);
        } else {
            holder = (ReportViewHolder) convertView.getTag();
        }
        holder.text.setText(reports.get(position).getReportCase());
        // Both states are set because a recycled view may still carry the last row's selection.
        if (reports.get(position).isSelected()) {
            holder.text.setSelected(true);
        } else {
            holder.text.setSelected(false);
        }
        return convertView;
    }

}
