/*
 * Shows each master lookup entry in a spinner by its name, using one row layout for both the
 * closed spinner and its dropdown list. Both view callbacks hand off to a single binding method,
 * which reuses the given row or inflates a new one.
 */
package garvotia.com.curaclockin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.webservice.responseobject.MasterLookupResponseItem;

public class CommonMasterLookUpAdapter extends ArrayAdapter<MasterLookupResponseItem.MasterLookup> {

    public CommonMasterLookUpAdapter(Context context, ArrayList<MasterLookupResponseItem.MasterLookup> masterLookups) {
        // Resource id 0 is passed because the base class never inflates rows here; both view
        // methods are overridden and inflate spinner_item themselves.
        super(context, 0, masterLookups);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);
        }

        TextView txtView = convertView.findViewById(R.id.text_view_name);

        MasterLookupResponseItem.MasterLookup currentItem = getItem(position);

        // A null item leaves whatever text the reused row already showed.
        if (currentItem != null) {
            txtView.setText(currentItem.masterLookupName);
        }
        return convertView;
    }
}
