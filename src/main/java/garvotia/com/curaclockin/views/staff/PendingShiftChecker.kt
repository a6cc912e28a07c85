/*
 * Decides whether a clock-in must be refused because another record is still in CLOCKEDIN status,
 * and formats that record's start time for the user. findBlockingClockIn checks the scheduled list
 * first and then the history of clock-ins without shift, each time skipping the record being acted
 * on; findOpenClockInWithoutShift does the history half. The first record found is shown in a long
 * toast and returned, so the caller only needs the result. Start times pass from the server
 * pattern to the client pattern, and an empty or unparsable time ends as an empty string.
 */
package garvotia.com.curaclockin.views.staff

import android.content.Context
import android.widget.Toast

import com.google.android.gms.common.util.Strings

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import garvotia.com.curaclockin.R
import garvotia.com.curaclockin.utils.CommonFunctions.ifStringsSame
import garvotia.com.curaclockin.webservice.SDMScheduler.WSDataSchedule

object PendingShiftChecker                         // This code deals with Clock-in/out validation
{
    // Pattern for parsing shift times as received; the client pattern below puts the time first,
    // then the day, the month abbreviation and the year.
    val SERVERDATETIMEFORMAT = "yyyy-MM-dd HH:mm"
    val CLIENTDATETIMEFORMAT_24 = "HH:mm dd MMM yyyy"
    const val SCHEDULEDTASKSTATUSCODE_SCHEDULED = "SCHEDULED"
    const val SCHEDULEDTASKSTATUSCODE_NOSHOW = "NOSHOW"
    const val SCHEDULEDTASKSTATUSCODE_REJECTED = "REJECTED"
    const val SCHEDULEDTASKSTATUSCODE_CLOCKED_IN = "CLOCKEDIN"
    const val SCHEDULEDTASKSTATUSCODE_CLOCKED_OUT = "CLOCKEDOUT"

    // Returns the first other record still clocked in, or null when nothing blocks; the current
    // scheduled record is checked before the current record without shift.
    @JvmStatic
    fun findBlockingClockIn(
        ctx: Context,
        currentShift: WSDataSchedule?,
        allSchedules: ArrayList<WSDataSchedule>?,
        currentWithoutShift: WSDataSchedule?,
        historyWithoutShift: ArrayList<WSDataSchedule>?
    ): WSDataSchedule?
    {
        var res: WSDataSchedule? = null
        if (currentShift != null) {
            if (ifStringsSame(
                    SCHEDULEDTASKSTATUSCODE_CLOCKED_OUT,
                    currentShift.ScheduleStatusCode
                )
            ) //not clocked in
                // A current record already clocked out ends the whole check with null, before the
                // history or the record without shift is looked at.
                return null
            else if (allSchedules != null)
            {
                for (schedule in allSchedules) {
                    // Skipping by ID keeps the record being acted on from blocking itself: with
                    // current ID 5 and a list holding ID 5 and a CLOCKEDIN ID 7, ID 7 is returned.
                    if (currentShift.ScheduleID == schedule.ScheduleID) continue
                    if (ifStringsSame(
                            SCHEDULEDTASKSTATUSCODE_CLOCKED_IN,
                            schedule.ScheduleStatusCode
                        )
                    ) {
                        Toast.makeText(
                            ctx,
                            ctx.getString(R.string.msg_pls_clock_out_first) + " " +
                                    convertServerToClient24HrsDateTimeString(
                                        schedule.ShiftStartTime
                                    ), Toast.LENGTH_LONG
                        ).show()
                        return schedule
                    }
                }
            }
            // Runs even when allSchedules is null, so history alone can still block.
            findOpenClockInWithoutShift(ctx, historyWithoutShift, currentShift)?.let { return it }
        }
        // Reached when a current shift was given but nothing blocked it, or when none was given.
        if (currentWithoutShift != null) {
            if (ifStringsSame(
                    SCHEDULEDTASKSTATUSCODE_CLOCKED_OUT,
                    currentWithoutShift.ScheduleStatusCode
                )
            ) //not clocked in
                return null
            else if (allSchedules != null)
            {
                for (schedule in allSchedules) {
                    if (currentWithoutShift != null) if (currentWithoutShift.ScheduleID == schedule.ScheduleID) continue

                    if (ifStringsSame(
                            SCHEDULEDTASKSTATUSCODE_CLOCKED_IN,
                            schedule.ScheduleStatusCode
                        )
                    ) {
                        Toast.makeText(
                            ctx, ctx.getString(R.string.msg_pls_clock_out_first) + " " +
                                    convertServerToClient24HrsDateTimeString(schedule.ShiftStartTime),
                            Toast.LENGTH_LONG
                        ).show()
                        return schedule
                    }
                }
            }
            findOpenClockInWithoutShift(ctx, historyWithoutShift, currentWithoutShift)?.let { return it }
        } else if (currentShift == null) {
            for (schedule in allSchedules.orEmpty()) {
                if (ifStringsSame(
                        SCHEDULEDTASKSTATUSCODE_CLOCKED_IN,
                        schedule.ScheduleStatusCode
                    )
                ) {
                    Toast.makeText(
                        ctx, ctx.getString(R.string.msg_pls_clock_out_first) + " " +
                            convertServerToClient24HrsDateTimeString(schedule.ShiftStartTime),
                        Toast.LENGTH_LONG
                    ).show()
                    return schedule
                }
            }
            findOpenClockInWithoutShift(ctx, historyWithoutShift, null)?.let { return it }
        }
        // Still null here, as every match returns early.
        return res
    }

    // Returns the first clock-in without shift still in CLOCKEDIN status, other than the skipped
    // record, after showing a toast naming its start time. The record returned has isWithoutShift
    // set to true.
    private fun findOpenClockInWithoutShift(
        ctx: Context,
        historyWithoutShift: ArrayList<WSDataSchedule>?,
        skipped: WSDataSchedule?
    ): WSDataSchedule?
    {
        for (schedule in historyWithoutShift.orEmpty()) // iterating through clockins without shift
        {
            // A null skipped record means every history entry is considered.
            if (skipped != null && skipped.ScheduleID == schedule.ScheduleID) continue

            if (ifStringsSame(
                    SCHEDULEDTASKSTATUSCODE_CLOCKED_IN,
                    schedule.ScheduleStatusCode
                )
            ) {
                Toast.makeText(
                    ctx,
                    ctx.getString(R.string.msg_pls_clock_out_first_manual) + " " +
                            convertServerToClient24HrsDateTimeString(
                                schedule.ShiftStartTime
                            ), Toast.LENGTH_LONG
                ).show()
                // Marks the returned record so the caller can tell it came from the history
                // without shift.
                schedule.isWithoutShift = true
                return schedule
            }
        }
        return null
    }

    fun convertServerToClient24HrsDateTimeString(dateStr: String?): String {
        return convertClient24HrsDateTimeFormat(convertServerToClient(dateStr))
    }

    @JvmStatic
    fun convertServerToClient(dateStr: String?): Calendar? {
        var res: Calendar? = null
        // Empty or whitespace input gives null without trying to parse.
        if (!Strings.isEmptyOrWhitespace(dateStr)) {
            val cal = Calendar.getInstance()
            try {
                // Uses the default locale and time zone; a parse failure is swallowed and leaves
                // the result null.
                val date: Date = SimpleDateFormat(SERVERDATETIMEFORMAT).parse(dateStr)
                cal.time = date
                res = cal
            } catch (ex: Exception) {
            }
        }
        return res
    }

    fun convertClient24HrsDateTimeFormat(c: Calendar?): String {
        var res = ""
        // A null calendar gives an empty string, so the toast then shows the message followed by
        // only a space.
        if (c != null) res = SimpleDateFormat(CLIENTDATETIMEFORMAT_24).format(c.time)
        return res
    }
}
