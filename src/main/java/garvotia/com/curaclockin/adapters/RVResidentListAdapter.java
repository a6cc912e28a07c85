/*
 * Lists residents with their clock state and lets a clock-in time be set for those clocked out,
 * either picked in a date-time dialog or taken as the current time. Picking only fills the row's
 * text field. The button then writes the chosen or current time onto the list item, reports it
 * through one of two Listener callbacks and rebinds every row. The listener is supplied after
 * construction through setListener, and the host context must be the AdminActivity whose fragment
 * manager shows the dialog.
 */
package garvotia.com.curaclockin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.Strings;

import java.util.ArrayList;
import java.util.Calendar;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.views.AdminActivity;
import garvotia.com.curaclockin.views.dialogs.DateTimePicker1DialogFragment;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetResidentClockedList;

public class RVResidentListAdapter extends RecyclerView.Adapter<RVResidentListAdapter.MyViewHolder> {
    /**
     * Shared across rows: holds the last picked time and is overwritten on each button press that
     * had a picked time.
     */
    String clockInTime;
    private Context mContext;
    private ArrayList<ResponseGetResidentClockedList.ResidentClockedList> residentClockedLists;
    private Listener mResidentClockOutListener;

    public RVResidentListAdapter(Context mContext, ArrayList<ResponseGetResidentClockedList.ResidentClockedList> residentClockedLists) {
        this.mContext = mContext;
        this.residentClockedLists = residentClockedLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_resident_clocked, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {

        viewHolder.tv_resident_name.setText(residentClockedLists.get(position).getResidentName());
        viewHolder.tv_resident_clock_out_time.setText(residentClockedLists.get(position).getClockOutTime());
        // A recycled view still shows the time picked on the row it was bound to before.
        viewHolder.tv_select_clockin_time.setText("");
        // A flag other than these two values leaves both views with the visibility the recycled
        // row last had.
        if (residentClockedLists.get(position).getClockInOutFlag().equals("CLOCKEDOUT")) {
            viewHolder.ll_resident_clock_in.setVisibility(View.VISIBLE);
            viewHolder.tv_resident_clock_in_time.setVisibility(View.GONE);
        } else if (residentClockedLists.get(position).getClockInOutFlag().equals("CLOCKEDIN")) {
            viewHolder.ll_resident_clock_in.setVisibility(View.GONE);
            viewHolder.tv_resident_clock_in_time.setVisibility(View.VISIBLE);
            viewHolder.tv_resident_clock_in_time.setText(residentClockedLists.get(position).getClockInTime());
        }

        // Taken when the row is bound, not when the field is tapped, and handed to the dialog
        // factory as its first argument.
        Calendar selectedDate = Calendar.getInstance();
        viewHolder.tv_select_clockin_time.setOnClickListener(v -> {
            DateTimePicker1DialogFragment.DateTimePicker1DialogListener listener = new DateTimePicker1DialogFragment.DateTimePicker1DialogListener() {
                @Override
                public void onDateTimePicker1SetAction(Calendar pSelectedDate, String pDialogTag) {
                    // Only the text field changes here; the item gets the time when the button is
                    // pressed.
                    viewHolder.tv_select_clockin_time.setText(CommonUtils.converClienttoServerTimeSeconds(pSelectedDate));
                    return;
                }

                @Override
                public void onDateTimePicker1CancelAction(String pDialogTag) {
                    return;
                }
            };

            // The item's current clock-in time is handed to the dialog along with the bind-time
            // date.
            DateTimePicker1DialogFragment dateTimePicker = DateTimePicker1DialogFragment.newDateTimePickerInstance(selectedDate, "", "", "Select Date and Time of Clock Out", residentClockedLists.get(position).getClockInTime());
            dateTimePicker._listener = listener;
            // The cast requires mContext to be an AdminActivity; any other context throws
            // ClassCastException on tap.
            dateTimePicker.show(((AdminActivity) mContext).getSupportFragmentManager(), "tag");
        });

        viewHolder.btn_resident_clock_in.setOnClickListener(v -> {
            // Without a listener a tap does nothing: the item is not changed and no rows are
            // rebound.
            if (mResidentClockOutListener != null) {
                // A time picked in the row's text field is saved on the item and passed on.
                // Otherwise the item gets the current time in the same format.
                if (!Strings.isEmptyOrWhitespace(viewHolder.tv_select_clockin_time.getText().toString())) {
                    residentClockedLists.get(position).setClockInTime(viewHolder.tv_select_clockin_time.getText().toString());
                    clockInTime = viewHolder.tv_select_clockin_time.getText().toString();
                    // Both branches report the same index, because getAdapterPosition is used only
                    // when it equals position; the callback always receives the position captured
                    // at bind time.
                    if (position == viewHolder.getAdapterPosition())
                        mResidentClockOutListener.onResidentClockOutTimeSelectedListener(viewHolder.getAdapterPosition(), residentClockedLists.get(position), clockInTime);
                    else
                        mResidentClockOutListener.onResidentClockOutTimeSelectedListener(position, residentClockedLists.get(position), clockInTime);
                } else {
                    // The current time is converted by the same call used for picked times, so the
                    // item holds the same kind of string on either path; this callback gets no
                    // time argument, so its owner reads the time from the item.
                    residentClockedLists.get(position).setClockInTime(CommonUtils.converClienttoServerTimeSeconds(Calendar.getInstance()));
                    if (position == viewHolder.getAdapterPosition())
                        mResidentClockOutListener.onResidentClockOutListener(viewHolder.getAdapterPosition(), residentClockedLists.get(position));
                    else
                        mResidentClockOutListener.onResidentClockOutListener(position, residentClockedLists.get(position));
                }

                // Rebinding every row also clears each picked-time field through the setText("")
                // in onBindViewHolder.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return residentClockedLists.size();
    }


    public void setListener(Listener mResidentClockOutListener) {
        this.mResidentClockOutListener = mResidentClockOutListener;
    }

    public interface Listener {
        void onResidentClockOutListener(int position, ResponseGetResidentClockedList.ResidentClockedList residentClockedLists);

        void onResidentClockOutTimeSelectedListener(int position, ResponseGetResidentClockedList.ResidentClockedList residentClockedLists, String clockOutTime);
    }

    /**
     * ll_resident_clock_in is the part shown only for clocked-out residents, in place of
     * tv_resident_clock_in_time.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_resident_name, tv_resident_clock_out_time, tv_resident_clock_in_time;

        Button btn_resident_clock_in;
        TextView tv_select_clockin_time;
        LinearLayout ll_resident_clock_in;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_resident_name = itemView.findViewById(R.id.tv_resident_name);
            tv_resident_clock_out_time = itemView.findViewById(R.id.tv_resident_clock_out_time);
            tv_resident_clock_in_time = itemView.findViewById(R.id.tv_resident_clock_in_time);
            btn_resident_clock_in = itemView.findViewById(R.id.btn_resident_clock_in);
            tv_select_clockin_time = itemView.findViewById(R.id.tv_select_clockin_time);
            ll_resident_clock_in = itemView.findViewById(R.id.ll_resident_clock_in);
        }

    }
}
