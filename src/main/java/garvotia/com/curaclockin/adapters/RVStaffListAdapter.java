/*
 * Lists staff with their clock state and lets those still clocked in be clocked out, either at a
 * time picked in a date-time dialog or at the current time. Picking only fills the row's text
 * field. The button then writes the chosen or current time onto the list item, reports it through
 * the matching Listener callback and rebinds all rows. setListener must be called before the
 * button has any effect, and the host context must be the AdminActivity whose fragment manager
 * shows the dialog.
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
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetStaffClockedList;

public class RVStaffListAdapter extends RecyclerView.Adapter<RVStaffListAdapter.MyViewHolder> {
    /**
     * Shared across rows: keeps the last picked clock-out time and is overwritten on each button
     * press that had one.
     */
    String clockOutTime;
    private Context mContext;
    private ArrayList<ResponseGetStaffClockedList.StaffClockedList> staffClockedLists;
    private Listener mStaffClockOutListener;

    public RVStaffListAdapter(Context mContext, ArrayList<ResponseGetStaffClockedList.StaffClockedList> staffClockedLists) {
        this.mContext = mContext;
        this.staffClockedLists = staffClockedLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_staff_clocked, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        viewHolder.tv_staff_name.setText(staffClockedLists.get(position).getStaffName());
        viewHolder.tv_staff_clock_in_time.setText(staffClockedLists.get(position).getClockInTime());
        // A recycled view still shows the time picked on the row it was bound to before.
        viewHolder.tv_select_clockout_time.setText("");
        // Clocked-in rows show the picker-and-button area, while clocked-out rows hide it and show
        // the recorded time; any other flag keeps the visibility the recycled row had.
        if (staffClockedLists.get(position).getClockInOutFlag().equals("CLOCKEDIN")) {
            viewHolder.ll_staff_clock_out.setVisibility(View.VISIBLE);
            viewHolder.tv_staff_clock_out_time.setVisibility(View.GONE);
        } else if (staffClockedLists.get(position).getClockInOutFlag().equals("CLOCKEDOUT")) {
            viewHolder.ll_staff_clock_out.setVisibility(View.GONE);
            viewHolder.tv_staff_clock_out_time.setVisibility(View.VISIBLE);
            viewHolder.tv_staff_clock_out_time.setText(staffClockedLists.get(position).getClockOutTime());
        }


        // Taken when the row is bound, not when the field is tapped, and handed to the dialog
        // factory as its first argument.
        Calendar selectedDate = Calendar.getInstance();

        viewHolder.tv_select_clockout_time.setOnClickListener(v -> {
            DateTimePicker1DialogFragment.DateTimePicker1DialogListener listener = new DateTimePicker1DialogFragment.DateTimePicker1DialogListener() {
                @Override
                public void onDateTimePicker1SetAction(Calendar pSelectedDate, String pDialogTag) {
                    // Only the text field changes here; the item gets the time when the button is
                    // pressed.
                    viewHolder.tv_select_clockout_time.setText(CommonUtils.converClienttoServerTimeSeconds(pSelectedDate));
                    return;
                }

                @Override
                public void onDateTimePicker1CancelAction(String pDialogTag) {
                    return;
                }
            };

            // The item's clock-in time is also passed to the dialog.
            DateTimePicker1DialogFragment dateTimePicker = DateTimePicker1DialogFragment.newDateTimePickerInstance(
                    selectedDate,
                    "",
                    "",
                    "Select Date and Time of Clock Out",
                    staffClockedLists.get(position).getClockInTime());
            dateTimePicker._listener = listener;
            // The cast requires mContext to be an AdminActivity; any other context throws
            // ClassCastException when the field is tapped.
            dateTimePicker.show(((AdminActivity) mContext).getSupportFragmentManager(), "tag");
        });

        viewHolder.btn_staff_clock_out.setOnClickListener(v -> {
            // With no listener a press neither changes the item nor rebinds the rows.
            if (mStaffClockOutListener != null) {
                // A picked time is stored on the item and reported. With no time picked, the item
                // gets the current time in the same format, and the plain clock-out callback runs
                // instead.
                if (!Strings.isEmptyOrWhitespace(viewHolder.tv_select_clockout_time.getText().toString())) {
                    staffClockedLists.get(position).setClockOutTime(viewHolder.tv_select_clockout_time.getText().toString());
                    clockOutTime = viewHolder.tv_select_clockout_time.getText().toString();
                    // Both branches pass the same index, because getAdapterPosition is used only
                    // when it equals position; the callback always gets the position captured at
                    // bind time.
                    if (position == viewHolder.getAdapterPosition()) {
                        mStaffClockOutListener.onStaffClockOutTimeSelectedListener(viewHolder.getAdapterPosition(), staffClockedLists.get(position), clockOutTime);
                    } else {
                        mStaffClockOutListener.onStaffClockOutTimeSelectedListener(position, staffClockedLists.get(position), clockOutTime);
                    }
                } else {
                    // Listener owners read the time from the item on this path, since this
                    // callback has no time parameter.
                    staffClockedLists.get(position).setClockOutTime(CommonUtils.converClienttoServerTimeSeconds(Calendar.getInstance()));
                    if (position == viewHolder.getAdapterPosition()) {
                        mStaffClockOutListener.onStaffClockOutListener(viewHolder.getAdapterPosition(), staffClockedLists.get(position));
                    } else {
                        mStaffClockOutListener.onStaffClockOutListener(position, staffClockedLists.get(position));
                    }
                }
                // Rebinding all rows clears every picked-time field through the setText("") in
                // onBindViewHolder, so a time picked but not yet submitted on another row is lost
                // too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return staffClockedLists.size();
    }

    /**
     * Replaces any earlier listener; passing null makes the button inert again.
     */
    public void setListener(Listener mStaffClockOutListener) {
        this.mStaffClockOutListener = mStaffClockOutListener;
    }

    public interface Listener {
        void onStaffClockOutListener(int position, ResponseGetStaffClockedList.StaffClockedList staffClockOut);

        void onStaffClockOutTimeSelectedListener(int position, ResponseGetStaffClockedList.StaffClockedList staffClockedList, String clockOutTime);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_staff_name, tv_staff_clock_in_time, tv_staff_clock_out_time;
        Button btn_staff_clock_out;
        LinearLayout ll_staff_clock_out;
        TextView tv_select_clockout_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_staff_name = itemView.findViewById(R.id.tv_staff_name);
            tv_staff_clock_in_time = itemView.findViewById(R.id.tv_staff_clock_in_time);
            tv_staff_clock_out_time = itemView.findViewById(R.id.tv_staff_clock_out_time);
            btn_staff_clock_out = itemView.findViewById(R.id.btn_staff_clock_out);
            ll_staff_clock_out = itemView.findViewById(R.id.ll_staff_clock_out);
            tv_select_clockout_time = itemView.findViewById(R.id.tv_select_clockout_time);
            // Hidden from inflation, so the clock-out time appears only once onBindViewHolder sees
            // the CLOCKEDOUT flag.
            tv_staff_clock_out_time.setVisibility(View.GONE);
        }
    }
}
