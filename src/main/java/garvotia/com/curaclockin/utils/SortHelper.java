/*
 * Orders staff schedules by turning each ShiftStartTime server string into a Calendar and
 * comparing those, so equal start times compare as 0.
 */
package garvotia.com.curaclockin.utils;

import java.util.Comparator;

import garvotia.com.curaclockin.webservice.SDMScheduler;

/**
 * Comparators for sorting lists.
 */
public class SortHelper {

    /**
     * Earliest shift start first.
     */
    public static class StaffSchedulesAscending implements Comparator<SDMScheduler.WSDataSchedule> {
        @Override
        public int compare(SDMScheduler.WSDataSchedule schedule1, SDMScheduler.WSDataSchedule schedule2) {
            // Both strings are converted again on every comparison; nothing is cached.
            return CommonUtils.convertServerDateTimeStringToCalendar(schedule1.ShiftStartTime)
                    .compareTo(CommonUtils.convertServerDateTimeStringToCalendar(schedule2.ShiftStartTime));
        }
    }
}
