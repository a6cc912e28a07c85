package garvotia.com.curaclockin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import garvotia.com.curaclockin.R;

/**
 * Spinner adapter for plain strings, using the same layout for the closed view and the drop-down
 * rows.
 */
public class StaffScheduleAdapter extends ArrayAdapter<String> {
    public StaffScheduleAdapter(Context context, ArrayList<String> users) {
        // Resource id 0 is passed because initView inflates spinner_item itself and never uses the
        // superclass layout.
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        // Get data item for this position
        final String item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated only when no view is handed in for reuse; recycled views keep the layout
            // and get new text.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);
        }
        // Lookup view for data population
        TextView tvName = convertView.findViewById(R.id.text_view_name);
        // Populate the data into the template view using the data object
        tvName.setText(item);
        // Return the completed view to render on screen
        return convertView;
    }
}
