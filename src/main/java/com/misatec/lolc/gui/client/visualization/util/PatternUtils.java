/*
 * Sorts stream lists by a chosen criterion, and looks up a stream's children and siblings through
 * LolcVariable. getSortedStreamList picks one of seven private helpers by SortBy. Each helper
 * wraps the caller's list in a synchronized view, sorts it in place with a StreamComparator for
 * that criterion, reverses it for descending order and returns a new LinkedList copy. Because the
 * view is backed by the caller's list, that list is reordered too. getSiblingStreamList builds on
 * getChildStreamList, collecting the children of every parent of a stream.
 */
package com.misatec.lolc.gui.client.visualization.util;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.util.LolcLog;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class PatternUtils 
{
    /**
     * NUMTIMEUSED is measured by the size of a stream's child list.
     */
    public static enum SortBy { AUTHOR, VARNAME, TIMECREATED, LASTSCHEDULED, NUMTIMEUSED, PATTERNLEN, NUMTIMESCHEDULED};
    public static enum SortDirection { ASCENDING, DESCENDING };
    
    /**
     * Example: pattern lengths [3, 1, 2] sorted with PATTERNLEN give [1, 2, 3] for ASCENDING and
     * [3, 2, 1] for DESCENDING. Streams that compare equal keep their incoming order when
     * ascending, since Collections.sort is stable, and come out in the opposite order when
     * descending, because the whole list is reversed.
     */
    public static LinkedList<Stream> getSortedStreamList(List<Stream> origList,
            SortBy order, SortDirection dir) 
    {
        switch (order) 
        {
            case AUTHOR: 
                return getSortedStreamListByAuthor(origList, dir);
            case VARNAME: 
                return getSortedStreamListByVarName(origList, dir);
            case TIMECREATED: 
                return getSortedStreamListByTimeCreated(origList, dir);
            case LASTSCHEDULED: 
                return getSortedStreamListByLastScheduled(origList, dir);
            case NUMTIMEUSED:
                return getSortedStreamListByChildCount(origList, dir);
            case PATTERNLEN:
                return getSortedStreamListByPatternLen(origList, dir);
            case NUMTIMESCHEDULED:
                return getSortedStreamListByScheduledCount(origList, dir);
            default: 
                {
                    // Reached only for a SortBy constant that has no case above; the caller then
                    // gets null instead of a list.
                    LolcLog.err("Unknown sort order in getSortedStreamList:" + order.toString());
                    return null;
                }
        }
    }
    
    private static LinkedList<Stream> getSortedStreamListByScheduledCount(
            List<Stream> origList, SortDirection dir) 
    {
        // origList is wrapped rather than copied, so the sort and reverse below reorder the
        // caller's list; the returned LinkedList is a separate copy of the result.
        List<Stream> list = Collections.synchronizedList(origList);

        synchronized (list) 
        {
            Collections.sort(list, new StreamComparator(SortBy.NUMTIMESCHEDULED));
            if (dir == SortDirection.DESCENDING) 
            {
                Collections.reverse(list);
            }
        }

        return new LinkedList<Stream>(list);
    }
    
    private static LinkedList<Stream> getSortedStreamListByPatternLen(
            List<Stream> origList, SortDirection dir) 
    {
        List<Stream> list = Collections.synchronizedList(origList);

        synchronized (list) 
        {
            Collections.sort(list, new StreamComparator(SortBy.PATTERNLEN));
            if (dir == SortDirection.DESCENDING) 
            {
                Collections.reverse(list);
            }
        }

        return new LinkedList<Stream>(list);
    }

    private static LinkedList<Stream> getSortedStreamListByTimeCreated(
            List<Stream> origList, SortDirection dir) 
    {
        List<Stream> list = Collections.synchronizedList(origList);

        synchronized (list) 
        {
            Collections.sort(list, new StreamComparator(SortBy.TIMECREATED));
            if (dir == SortDirection.DESCENDING) 
            {
                Collections.reverse(list);
            }
        }

        return new LinkedList<Stream>(list);
    }

    private static LinkedList<Stream> getSortedStreamListByChildCount(
            List<Stream> origList, SortDirection dir) 
    {
        List<Stream> list = Collections.synchronizedList(origList);

        synchronized (list) 
        {
            Collections.sort(list, new StreamComparator(SortBy.NUMTIMEUSED));
            if (dir == SortDirection.DESCENDING) 
            {
                Collections.reverse(list);
            }
        }

        // origList already holds the sorted order here, because sorting the view sorted it in
        // place.
        return new LinkedList<Stream>(origList);
    }

    private static LinkedList<Stream> getSortedStreamListByLastScheduled(
            List<Stream> origList, SortDirection dir) 
    {
        List<Stream> list = Collections.synchronizedList(origList);

        synchronized (list) 
        {
            Collections.sort(list, new StreamComparator(SortBy.LASTSCHEDULED));
            if (dir == SortDirection.DESCENDING) 
            {
                Collections.reverse(list);
            }
        }
        return new LinkedList<Stream>(list);
    }

    private static LinkedList<Stream> getSortedStreamListByVarName(
            List<Stream> origList, SortDirection dir) 
    {
        List<Stream> list = Collections.synchronizedList(origList);

        synchronized (list) {
            Collections.sort(list, new StreamComparator(SortBy.VARNAME));
            if (dir == SortDirection.DESCENDING) 
            {
                Collections.reverse(list);
            }
        }
        return new LinkedList<Stream>(list);
    }

    private static LinkedList<Stream> getSortedStreamListByAuthor(List<Stream> origList, SortDirection dir) 
    {
        List<Stream> list = Collections.synchronizedList(origList);

        synchronized (list) 
        {
            Collections.sort(list, new StreamComparator(SortBy.AUTHOR));
            if (dir == SortDirection.DESCENDING) 
            {
                Collections.reverse(list);
            }
        }
        return new LinkedList<Stream>(list);
    }

    /**
     * Returns a linked list of the child streams for a particular parent
     *
     * @param parentName variable name of the parent stream
     * @return the list of child streams (empty if none), or null if the name is null or empty
     */
    public static LinkedList<Stream> getChildStreamList(String parentName) 
    {
        // A null or empty name is logged and yields null, whereas an unknown parent yields an
        // empty list.
        if (parentName == null || parentName.length() == 0) 
        {
            LolcLog.err("Parent name is null or empty in getChildStreamList");
            return null;
        }

        LinkedList<Stream> childStreamList = new LinkedList<Stream>();
        Stream parentStream = LolcVariable.get(parentName);
        if (parentStream == null) 
        {
            return childStreamList;
        }
        // Children are held as variable names. Each is resolved through LolcVariable and names
        // that resolve to nothing are skipped, so the result keeps the parent's child order minus
        // unresolved names.
        LinkedList<String> children = parentStream.getChildren();
        if (children == null) 
        {
            return childStreamList; // return empty list
        } else 
        {
            for (String s : children) 
            {
                Stream c = LolcVariable.get(s);
                if (c != null) 
                {
                    childStreamList.add(c);
                }
            }
        }
        return childStreamList;
    }

    /**
     * gets all of the children of the parents of this stream, i.e. all siblings
     *
     * @param name variable name of this stream
     * @return LinkedList of all siblings
     */
    public static LinkedList<Stream> getSiblingStreamList(String name) 
    {
        if (name == null || name.length() == 0) 
        {
            LolcLog.err("Variable name is null or empty in getSiblingStreamList");
            return null;
        }
        // A stream with several parents may reach the same sibling more than once; the
        // LinkedHashSet keeps one copy, judged by Stream's equals and hashCode, in first-seen
        // order.
        LinkedHashSet<Stream> siblingSet = new LinkedHashSet<Stream>();
        // An unknown name, or a stream with no parent list, gives an empty result rather than
        // null.
        Stream current = LolcVariable.get(name);
        if (current != null) 
        {
            LinkedList<String> parents = current.getParents();
            if (parents != null) 
            {
                for (String parent : parents) 
                {
                    // Example: if the stream has parents p1 with children [a, b] and p2 with [b,
                    // c], the result is [a, b, c].
                    siblingSet.addAll(getChildStreamList(parent));
                }
            }
        }

        return new LinkedList<Stream>(siblingSet);
    }
}
