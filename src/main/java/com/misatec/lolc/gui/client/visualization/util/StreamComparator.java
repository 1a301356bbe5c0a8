/*
 * Orders streams by the single SortBy criterion fixed at construction, defaulting to variable
 * name; PatternUtils uses it to sort stream lists.
 */
package com.misatec.lolc.gui.client.visualization.util;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.util.LOLCClock;

import java.util.Comparator;
import java.util.LinkedList;

/**
 * Comparator for sorting streams by a chosen criterion
 * 
 */
public class StreamComparator implements Comparator<Stream> 
{

    /**
     * Set once in a constructor; every compare call switches on it.
     */
    private PatternUtils.SortBy sortCriteria;

    public StreamComparator() 
    {
        this.sortCriteria = PatternUtils.SortBy.VARNAME;
    }

    public StreamComparator(PatternUtils.SortBy criteria) 
    {
        this.sortCriteria = criteria;
    }

    @Override
    public int compare(Stream o1, Stream o2) 
    {
        // Names compare case-insensitively, so "Bass" and "bass" tie; numeric fields compare by
        // value through their boxed compareTo.
        switch (sortCriteria) 
        {
            case AUTHOR:
                return o1.getUserName().compareToIgnoreCase(o2.getUserName());
            case VARNAME:
                return o1.getVarName().compareToIgnoreCase(o2.getVarName());
            case TIMECREATED:
                return Long.valueOf(o1.getCreationTime()).compareTo(o2.getCreationTime());
            case LASTSCHEDULED:
                return compareLastScheduledTime(o1, o2);
            case NUMTIMEUSED:
                return Integer.valueOf(o1.getChildren().size()).compareTo(o2.getChildren().size());
            case PATTERNLEN:
                return Integer.valueOf(o1.getPatternLength()).compareTo(o2.getPatternLength());
            case NUMTIMESCHEDULED:
                return Integer.valueOf(o1.getNumTimeScheduled()).compareTo(o2.getNumTimeScheduled());
            default:
                return -1; // return something to avoid compilation errors
        }
    }

    /**
     * Each stream's key is its latest scheduled time not after the current clock time. The key is
     * found by walking the list until the first future entry, so the list is expected in ascending
     * order. Example: times [100, 200, 500] at time 300 give 200. A stream with no times, or only
     * future ones, keeps 0 and sorts before any stream that has already been scheduled.
     */
    private int compareLastScheduledTime(Stream s1, Stream s2) 
    {
        LinkedList<Long> list1 = s1.getScheduledTimes();
        LinkedList<Long> list2 = s2.getScheduledTimes();
        long currTime = LOLCClock.getLOLCTimeMillis();
        Long t1 = 0L;
        Long t2 = 0L;
        if (list1 != null) 
        {
            for (Long t : list1) 
            {
                if (t > currTime) 
                {
                    break;
                }
                t1 = t;
            }
        }
        if (list2 != null) 
        {
            for (Long t : list2) 
            {
                if (t > currTime) 
                {
                    break;
                }
                t2 = t;
            }
        }

        return t1.compareTo(t2);

    }
}
