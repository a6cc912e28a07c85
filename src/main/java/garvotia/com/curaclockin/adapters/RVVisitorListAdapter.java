/*
 * Shows one row per visitor clock record and lets an admin clock a visitor out. Each bound row
 * shows the visitor's name and clock-in time. Depending on the record's flag, it also shows either
 * the clock-out controls or the recorded clock-out time. Tapping the time field opens a date-time
 * picker, whose result is written back into that field. The clock-out button then stamps either
 * that picked time or the current time onto the list item and reports it through the Listener set
 * by setListener.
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
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetVisitorClockedList;

public class RVVisitorListAdapter extends RecyclerView.Adapter<RVVisitorListAdapter.MyViewHolder>{

    /**
     * Items are edited in place when a visitor is clocked out, so the caller's list object sees
     * the new clock-out time.
     */
    private ArrayList<ResponseGetVisitorClockedList.VisitorClockedList> visitorClockedLists;
    private Listener mVisitorClockOutListener;
    private Context mContext;
    /**
     * Holds the last time string sent through onVisitorClockOutTimeSelectedListener; this one
     * field is shared by all rows.
     */
    String clockOutTime;

    /**
     * The first callback fires when no time was picked, after the item already carries the current
     * time. The second fires with the picked time string.
     */
    public interface Listener{
        void onVisitorClockOutListener(int position, ResponseGetVisitorClockedList.VisitorClockedList item);
        void onVisitorClockOutTimeSelectedListener(int position, ResponseGetVisitorClockedList.VisitorClockedList item, String date);
    }

    public RVVisitorListAdapter(Context context, ArrayList<ResponseGetVisitorClockedList.VisitorClockedList> visitorClockedList) {
        this.mContext = context;
        this.visitorClockedLists = visitorClockedList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_visitor_clocked, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tv_visitor_name.setText(visitorClockedLists.get(position).getVisitorName());
        holder.tv_visitor_clock_in_time.setText(visitorClockedLists.get(position).getClockInTime());
        // A recycled view still shows the time picked on the row it was bound to before.
        holder.tv_select_clockout_time.setText("");

        // A flag other than these two leaves both views as the recycled row last had them.
        if(visitorClockedLists.get(position).getClockInOutFlag().equals("CLOCKEDIN")){

            holder.ll_visitor_clock_out.setVisibility(View.VISIBLE);
            holder.tv_visitor_clock_out_time.setVisibility(View.GONE);

        }else if(visitorClockedLists.get(position).getClockInOutFlag().equals("CLOCKEDOUT")){

            holder.ll_visitor_clock_out.setVisibility(View.GONE);
            holder.tv_visitor_clock_out_time.setVisibility(View.VISIBLE);
            holder.tv_visitor_clock_out_time.setText(visitorClockedLists.get(position).getClockOutTime());

        }

        // Taken when the row is bound, so the picker receives the bind-time instant, not the
        // moment of the tap.
        final Calendar c = Calendar.getInstance();

        holder.tv_select_clockout_time.setOnClickListener(v -> {

            DateTimePicker1DialogFragment dateTimePicker1DialogFragment = DateTimePicker1DialogFragment.newDateTimePickerInstance(c, "", "", "Select Date and Time of Clock Out", visitorClockedLists.get(position).getClockInTime());
            // Assigned through the class rather than the instance, so the callback belongs to
            // whichever row was tapped most recently. It writes the formatted pick into this
            // holder's field.
            DateTimePicker1DialogFragment._listener = new DateTimePicker1DialogFragment.DateTimePicker1DialogListener() {
                @Override
                public void onDateTimePicker1SetAction(Calendar c, String tag) {
                    holder.tv_select_clockout_time.setText(CommonUtils.converClienttoServerTimeSeconds(c));
                }
                @Override
                public void onDateTimePicker1CancelAction(String tag) {
                }
            };

            // This cast throws unless the adapter was built with an AdminActivity context.
            dateTimePicker1DialogFragment.show(((AdminActivity) mContext).getSupportFragmentManager(), "tag");

        });


        holder.btn_visitor_clock_out.setOnClickListener(v -> {

            if(mVisitorClockOutListener != null){

                // Whitespace counts as empty, so a blank field falls through to the current-time
                // path below.
                if(!Strings.isEmptyOrWhitespace(holder.tv_select_clockout_time.getText().toString())){

                    visitorClockedLists.get(position).setClockOutTime(holder.tv_select_clockout_time.getText().toString());

                    clockOutTime =  holder.tv_select_clockout_time.getText().toString();

                    // Either branch passes the bind-time position, because the first runs only
                    // when it equals the adapter position.
                    if(position == holder.getAdapterPosition())
                        mVisitorClockOutListener.onVisitorClockOutTimeSelectedListener(holder.getAdapterPosition(), visitorClockedLists.get(position), clockOutTime);
                    else
                        mVisitorClockOutListener.onVisitorClockOutTimeSelectedListener(position, visitorClockedLists.get(position), clockOutTime);
                }else{

                    // The current time, in the same format as a picked time.
                    visitorClockedLists.get(position).setClockOutTime(CommonUtils.converClienttoServerTimeSeconds(Calendar.getInstance()));

                    if(position == holder.getAdapterPosition())
                        mVisitorClockOutListener.onVisitorClockOutListener(holder.getAdapterPosition(), visitorClockedLists.get(position));
                    else
                        mVisitorClockOutListener.onVisitorClockOutListener(position, visitorClockedLists.get(position));
                }
                // Rebinds every row, which also clears each row's picked-time field through the
                // reset in onBindViewHolder.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return visitorClockedLists.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_visitor_name, tv_visitor_clock_in_time, tv_visitor_clock_out_time;
        Button btn_visitor_clock_out;
        LinearLayout ll_visitor_clock_out;
        TextView tv_select_clockout_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_visitor_name = itemView.findViewById(R.id.tv_visitor_name);
            tv_visitor_clock_in_time = itemView.findViewById(R.id.tv_visitor_clock_in_time);
            tv_visitor_clock_out_time = itemView.findViewById(R.id.tv_visitor_clock_out_time);
            btn_visitor_clock_out = itemView.findViewById(R.id.btn_visitor_clock_out);
            ll_visitor_clock_out = itemView.findViewById(R.id.ll_visitor_clock_out);
            tv_select_clockout_time = itemView.findViewById(R.id.tv_select_clockout_time);

        }
    }

    /**
     * Until this is called, the clock-out button does nothing because of the null check in its
     * click handler.
     */
    public void setListener(Listener listener){
        mVisitorClockOutListener = listener;
    }

}
