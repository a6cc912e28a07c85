/*
 * Shows a full-screen picker that pairs a CalendarView capped at the current moment with a 24-hour
 * TimePicker, both editing one Calendar, dateTime. onCreateDialog resolves the callback. If a
 * calling-fragment tag is given and the static _listener is null, it looks the fragment up by tag,
 * then by a class name that contains the tag, and casts it; otherwise it uses _listener. The date
 * and time listeners write into dateTime and refresh the text label. Set hands dateTime and the
 * tag to onDateTimePicker1SetAction, and Cancel calls onDateTimePicker1CancelAction.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;

/**
 * Custom Date Picker Dialog
 */

public class DateTimePicker1DialogFragment extends DialogFragment
{
    private static final String TAG = "DateTimePickerDialogFragment";
    /**
     * Static and shared by all instances. When it is non-null it always wins over the
     * calling-fragment lookup.
     */
    public static DateTimePicker1DialogListener _listener;

    /**
     * Replaced in onCreateDialog by the Calendar from the arguments. The listeners change this
     * object in place, and the Set callback receives the same object.
     */
    Calendar dateTime = Calendar.getInstance();

    // Tag associated to the dialog
    String tag = "";
    String title = "";

    String callingFragmentTag;
    String clockInTime;

    TextView txtDateTime;
    boolean isCalenderViewRequired = false;

    /**
     * The Calendar travels through putSerializable, which works because Calendar implements
     * Serializable.
     */
    public static DateTimePicker1DialogFragment newDateTimePickerInstance(Calendar calendar,
                                                                         String callingFragmentTag,
                                                                         String tag,
                                                                         String title,
                                                                         String clockInTime)
    {
        DateTimePicker1DialogFragment pickerFragment = new DateTimePicker1DialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("dateTime", calendar);
        args.putString("tag", tag);
        args.putString("callingFragmentTag", callingFragmentTag);
        args.putString("title", title);
        args.putString("clockInTime", clockInTime);

        args.putBoolean("isDateOnly", false);
        args.putBoolean("isTimeOnly", false);

        pickerFragment.setArguments(args);
        return pickerFragment;
    }


    /**
     * Minimum Width and Height to show full content on Tab
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // The window is resized in onResume, after the dialog has a window, so the full-size
        // layout is applied again on every resume.
        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        callingFragmentTag = getArguments().getString("callingFragmentTag");
        DateTimePicker1DialogListener dateTimeListener = null;

        // The lookup runs only when a tag is given and no static listener is set; in every other
        // case the static listener is used, even if it is null.
        if (!CommonFunctions.isNullOrEmpty(callingFragmentTag) && _listener == null)
        {
            Fragment callingFragment = getActivity().getSupportFragmentManager().findFragmentByTag(callingFragmentTag);
            if (callingFragment == null) //Not found by tag: fall back to matching the fragment's class name
            {
                boolean isFragmentFound = false;
                FragmentManager fm = getActivity().getSupportFragmentManager();
                List<Fragment> allFragments = fm.getFragments();
                for (Fragment fragment : allFragments)
                {
                    if (fragment != null && fragment.getClass() != null)
                    {
                        // Class.toString gives "class " plus the fully qualified name, so a tag
                        // equal to a simple class name matches. Any class whose name contains the
                        // tag also matches, and the first one in getFragments order wins.
                        boolean isSame = CommonFunctions.convertToString(fragment.getClass().toString()).contains(callingFragmentTag);
                        if (isSame)
                        {
                            isFragmentFound = true;
                            callingFragment = fragment;
                            break;
                        }
                    }
                }
                if (!isFragmentFound)
                {

                    // When the caller cannot be found, callingFragment stays null, so no listener
                    // is set below and Set and Cancel just dismiss.
                }
            }

            try
            {
                // A fragment that does not implement the interface throws ClassCastException,
                // which is swallowed, leaving the callback null. Casting null gives null without
                // an exception.
                dateTimeListener = (DateTimePicker1DialogListener) callingFragment;
            } catch (Exception ex)
            {
            }
        } else
            dateTimeListener = _listener;


        // If no Calendar was passed, the picker starts at the current time.
        dateTime = (Calendar) getArguments().getSerializable("dateTime");
        if (dateTime == null)
            dateTime = Calendar.getInstance();

        tag = getArguments().getString("tag");
        title = getArguments().getString("title");
        clockInTime = getArguments().getString("clockInTime");

        isCalenderViewRequired = getArguments().getBoolean("isCalenderViewRequired", false);

        // The Holo Light theme wrapper makes the calendar and time picker inflate with that theme,
        // whatever the activity uses.
        LayoutInflater inflater = (LayoutInflater) (new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Light)).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dateTimeView = inflater.inflate(R.layout.dialog_date_time_picker1, null);

        //If you would like to receive an event for whenever the selected date has
        // changed, you can set a listener on the CalendarView via
        // setOnDateChangeListener(CalendarView.OnDateChangeListener) OnDateChangeListener listener.
        CalendarView calendarView = dateTimeView.findViewById(R.id.calView);

        TimePicker timePicker = dateTimeView.findViewById(R.id.tpDueDate);


        txtDateTime = dateTimeView.findViewById(R.id.txtDateTime);


        //Set maximum date as today's date.
        calendarView.setMaxDate(new Date().getTime());

        // The arguments to setDate mean no animation and scroll the chosen date into the centre.
        calendarView.setDate(dateTime.getTimeInMillis(), false, true);
        calendarView.setOnDateChangeListener(listenerDate);


        // The hour and minute are set before the change listener is attached, so these initial
        // values do not fire it. txtDateTime therefore stays unfilled until the first change.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(dateTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(dateTime.get(Calendar.MINUTE));

        timePicker.setOnTimeChangedListener(listenerTime);

        Button btnOk = dateTimeView.findViewById(R.id.btnPositive);
        Button btnCancel = dateTimeView.findViewById(R.id.btnNegative);
        btnOk.setText("Set");
        btnCancel.setText(getString(R.string.option_cancel));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A blank or whitespace-only title falls back to "Set Due Date".
        if (title != null && !title.trim().equals(""))
            builder.setTitle(title);
        else
            builder.setTitle("Set Due Date");

        builder.setView(dateTimeView).setCancelable(false);
        // The fragment sets its own cancelable flag on the dialog it shows, so it is cleared too.
        setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // A final copy, so the anonymous click handlers can capture the resolved listener.
        final DateTimePicker1DialogListener callback = dateTimeListener;


        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isAdded makes sure getActivity is non-null. A click already runs on the UI
                // thread, so runOnUiThread runs the callback at once, before the dismiss below.
                if (callback != null && isAdded())
                    getActivity().runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            callback.onDateTimePicker1SetAction(dateTime, tag);
                        }
                    });

                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel dismisses first and then notifies, passing an empty string rather than
                // the dialog's tag.
                dialog.dismiss();

                if (callback != null && isAdded())
                    callback.onDateTimePicker1CancelAction(""); //Cancel pressed
            }
        });

        return dialog;
    }

    TimePicker.OnTimeChangedListener listenerTime = new TimePicker.OnTimeChangedListener()
    {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
        {
            // Only the hour and minute change; seconds and milliseconds keep whatever the starting
            // Calendar held.
            dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateTime.set(Calendar.MINUTE, minute);
            displayDateTime();
        }
    };

    CalendarView.OnDateChangeListener listenerDate = new CalendarView.OnDateChangeListener() {
        @Override
        public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
            // CalendarView months are zero-based like Calendar.MONTH, so they pass straight
            // through; for example, March arrives as 2.
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            displayDateTime();

        }
    };

    void displayDateTime()
    {
        // Formats the date with the user's 24-hour date-time pattern.
        String formattedDateTime = CommonUtils.getFormattedDate(dateTime,CommonFunctions.getUser24DateTimeFormat());
        txtDateTime.setText(formattedDateTime);

    }

    //An interface that will be implemented by the parent activity or fragment, to receive callbacks from this dialogfragment.
    public interface DateTimePicker1DialogListener
    {
        void onDateTimePicker1SetAction(Calendar dateTime, String tag);

        void onDateTimePicker1CancelAction(String tag);

    }
}
