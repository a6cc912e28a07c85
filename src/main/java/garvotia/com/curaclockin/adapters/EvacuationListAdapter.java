/*
 * Lists people for an evacuation roll call; each row shows a name, a clock-in time and a located
 * or not-located check box. The adapter renders the list it was given and reports each box toggle
 * to a Listener by row position. It does not change an item's checked state itself, so the
 * listener's owner must write the state back for it to survive rebinding.
 * getEvacuationCheckedLists then builds, from those item flags, one entry for each checked person.
 */
package garvotia.com.curaclockin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.Strings;

import java.util.ArrayList;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetEvacuationList;

public class EvacuationListAdapter extends RecyclerView.Adapter<EvacuationListAdapter.MyViewHolder> {
    public ArrayList<ResponseGetEvacuationList.EvacuationList> evacuationLists;
    /**
     * Reused result buffer: every call to getEvacuationCheckedLists clears and refills this same
     * list, so a list returned earlier also changes on the next call.
     */
    ArrayList<ResponseGetEvacuationList.EvacuationCheckedList> evacuationCheckedLists = new ArrayList<>();
    Context mContext;

    private Listener mEvacListener;

    public EvacuationListAdapter(Context mContext, ArrayList<ResponseGetEvacuationList.EvacuationList> evacuationLists, Listener listener) {
        this.mContext = mContext;
        this.evacuationLists = evacuationLists;
        this.mEvacListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_evacuation, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        ResponseGetEvacuationList.EvacuationList evacList = evacuationLists.get(position);

        viewHolder.tv_user_name.setText(CommonUtils.convertString(evacList.personName));
        // Blank or whitespace-only clock-in times are shown as a dash.
        if (Strings.isEmptyOrWhitespace(evacList.clockInTime)) {
            viewHolder.tv_user_type.setText("-");
        } else {
            viewHolder.tv_user_type.setText(evacList.clockInTime);
        }

        // The old listener is detached before setChecked, so restoring a recycled row's state does
        // not report a toggle for the row it is now bound to.
        viewHolder.cb_located.setOnCheckedChangeListener(null);
        viewHolder.cb_located.setChecked(evacList.isChecked());
        // The tag carries the bound position, which the listener reads back as the index it
        // reports.
        viewHolder.cb_located.setTag(position);

        if (evacList.isChecked()) {
            viewHolder.cb_located.setText(R.string.located);
        } else {
            viewHolder.cb_located.setText(R.string.not_located);
        }
        viewHolder.cb_located.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // With no listener set, toggling changes only the box itself; the label stays as it
            // was.
            if (mEvacListener != null) {
                if (isChecked) {
                    viewHolder.cb_located.setText(R.string.located);
                } else {
                    viewHolder.cb_located.setText(R.string.not_located);
                }
                int evacPosition = (int) buttonView.getTag();
                mEvacListener.onEvacChecked(evacPosition, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return evacuationLists.size();
    }

    public ArrayList<ResponseGetEvacuationList.EvacuationList> getAll() {
        return evacuationLists;
    }

    public ArrayList<ResponseGetEvacuationList.EvacuationCheckedList> getEvacuationCheckedLists() {
        evacuationCheckedLists.clear();

        // An empty source list gives null rather than an empty list, while a non-empty list with
        // nothing checked gives an empty list.
        if (evacuationLists.size() > 0) {
            for (int i = 0; i < evacuationLists.size(); i++) {
                ResponseGetEvacuationList.EvacuationList evacCheckedList = evacuationLists.get(i);
                if (evacCheckedList.isChecked()) {
                    evacuationCheckedLists.add(new ResponseGetEvacuationList.EvacuationCheckedList(evacCheckedList.clockInHistoryId, evacCheckedList.clockInTime, evacCheckedList.personName, evacCheckedList.userId, evacCheckedList.userType));
                }
            }
        } else {
            return null;
        }
        return evacuationCheckedLists;
    }

    public interface Listener {
        void onEvacChecked(int evacPosition, boolean isChecked);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user_name, tv_user_type;
        CheckBox cb_located;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_user_type = itemView.findViewById(R.id.tv_user_type);
            cb_located = itemView.findViewById(R.id.cb_located);
        }
    }
}
