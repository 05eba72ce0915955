/*
 * Stores values by key and also in a list ordered by a GeneralComparator over extended keys
 * derived from each value, giving each entry an integer extended index that does not decrease
 * along that list. Indexes are spread out (the first is 50,000,000, appends are 100,000 apart,
 * inserts take midpoints), so most inserts renumber nothing. Once a gap below 2 has been handed
 * out, the whole list is renumbered, and IsExtentedIndexReorded tells callers that earlier indexes
 * changed. Set and Update place an entry with a backward scan followed by a local repair pass,
 * because the comparator may call a pair INCOMPARABLE.
 */
package com.velvitix.minibay.game.layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GeneralMutablePriorityDictionary<TKey, TExtendedKey, TValue> implements Iterable<TValue>
{
    private final static int EXTENDED_INDEX_MAX = 100000000;
    private final static int EXTENDED_INDEX_STEP = 100000;
    private final static int EXTENDED_INDEX_REORDER_THRESHOLD = 2;
    
    /**
     * mDictionary and mList hold the same entry objects, so every removal must update both.
     */
    private final HashMap<TKey, KeyValueEntry<TKey, TExtendedKey, TValue>> mDictionary = new HashMap<TKey, KeyValueEntry<TKey, TExtendedKey, TValue>>();
    private final ArrayList<KeyValueEntry<TKey, TExtendedKey, TValue>> mList = new ArrayList<KeyValueEntry<TKey, TExtendedKey, TValue>>();
    private final GeneralComparator<TExtendedKey, TValue> mComparator;
    /**
     * mMaxExtendedIndex is the largest index handed out; mMinExtendedIndexSpacing is the smallest
     * gap created since the last renumber; mListRevision counts renumbers, and mListRevisionSave
     * counts how many IsExtentedIndexReorded has already reported.
     */
    private int
        mMaxExtendedIndex = 0,
        mMinExtendedIndexSpacing = Integer.MAX_VALUE,
        mListRevision = 0,
        mListRevisionSave = 0;

    public GeneralMutablePriorityDictionary(GeneralComparator<TExtendedKey, TValue> comparator)
    {
        mComparator = comparator;
    }

    public int Set(TKey key, TValue value)
    {
        KeyValueEntry<TKey, TExtendedKey, TValue>
            oldEntry = mDictionary.get(key);
        if (oldEntry != null)
        {
            // The old entry leaves the list here, and the put below replaces it in the map, so a
            // key never appears twice.
            mList.remove(oldEntry);
        }

        // The extended key is computed only on Set, so after a value's data changes, Update must
        // be called to re-sort it.
        TExtendedKey extendedKey = mComparator.GenerateExtendedKey(value);
        KeyValueEntry<TKey, TExtendedKey, TValue>
            newEntry = new KeyValueEntry<TKey, TExtendedKey, TValue>(key, extendedKey, value, -1);
        mDictionary.put(key, newEntry);
        // Returns the new entry's extended index, read after any renumbering the insert caused.
        return InternalInsert(newEntry);
    }

    public TValue Get(TKey key)
    {
        KeyValueEntry<TKey, TExtendedKey, TValue>
            entry = mDictionary.get(key);
        // null means either that the key is absent or that the stored value is null.
        return (entry != null) ? entry.mValue : null;
    }

    public TValue Remove(TKey key)
    {
        KeyValueEntry<TKey, TExtendedKey, TValue>
            entry = mDictionary.remove(key);
        if (entry != null)
        {
            mList.remove(entry);
        }
        return (entry != null) ? entry.mValue : null;
    }
    
    public int Update(TKey key)
    {
        KeyValueEntry<TKey, TExtendedKey, TValue>
                entry = mDictionary.get(key);
        // Re-runs Set with the same value, which regenerates its extended key; returns -1 for an
        // unknown key.
        return (entry != null) ? Set(entry.mKey, entry.mValue) : -1;
    }

    public int GetSortedIndex(TKey key)
    {
        KeyValueEntry<TKey, TExtendedKey, TValue>
            entry = mDictionary.get(key);
        // Gives the list position, found by a linear indexOf, as opposed to the spaced extended
        // index below.
        return (entry != null) ? mList.indexOf(entry) : -1;
    }

    public int GetSortedExtendedIndex(TKey key)
    {
        KeyValueEntry<TKey, TExtendedKey, TValue>
            entry = mDictionary.get(key);
        return (entry != null) ? entry.mExtendedIndex : -1;
    }

    public boolean IsExtentedIndexReorded()
    {
        boolean result = false;
        // Returns true once after one or more renumbers, then false until the next renumber.
        if (mListRevisionSave < mListRevision)
        {
            mListRevisionSave = mListRevision;
            result = true;
        }
        return result;
    }

    public void Clear()
    {
        mMaxExtendedIndex = 0;
        mMinExtendedIndexSpacing = Integer.MAX_VALUE;
        mListRevision = 0;
        mListRevisionSave = 0;
        mList.clear();
        mDictionary.clear();
    }

    private int InternalInsert(KeyValueEntry<TKey, TExtendedKey, TValue> newEntry)
    {
        // Find k, l satisfy mList[k] > newEntry > mList[l]
        // Here we search in a reverse order in order to get the "l" when search has terminated.
        KeyValueEntry<TKey, TExtendedKey, TValue>
            mPrev = null,
            mNext = null;
        int
            kIndex = mList.size();
        // Example: in [A, B, C], a new key GREATER than B but not than C passes C (mNext = C,
        // kIndex = 2), stops at B (mPrev = B) and is inserted at position 2; if it is GREATER than
        // nothing, it goes to position 0.
        for (int i = mList.size() - 1; i >= 0; --i)
        {
            KeyValueEntry<TKey, TExtendedKey, TValue>
                tmpEntry = mList.get(i);
            if (mComparator.Compare(newEntry.mExtendedKey, tmpEntry.mExtendedKey) == GeneralComparator.GREATER)
            {
                mPrev = tmpEntry;
                break;
            }
            mNext = tmpEntry;
            --kIndex;
        }

        // Add newEntry mList[k] and insert it before mList[l]
        newEntry.mExtendedIndex = InternalGenerateExtentedIndex(mPrev, mNext);
        mList.add(kIndex, newEntry);

        // Check if ordering is not kept
        if (kIndex > 0)
        {
            // Repair pass: walking left from the new entry, each earlier entry is tested against
            // the entries to its right, up to one past the new entry, and moved right past every
            // one it is not LESS than.
            int
                mListSize = mList.size(),
                maxSearchRight = Math.min(kIndex + 1, mListSize - 1);
            for (int i = kIndex - 1; i >= 0; --i)
            {
                KeyValueEntry<TKey, TExtendedKey, TValue>
                    entry = mList.get(i),
                    tmpEntry;
                // These neighbours only seed mPrev and mNext; whenever the entry moves, the search
                // below sets both.
                if (i > 0)
                {
                    tmpEntry = mList.get(i - 1);
                    mPrev = tmpEntry;
                }
                else
                {
                    mPrev = null;
                }
                if (i < mListSize - 1)
                {
                    tmpEntry = mList.get(i + 1);
                    mNext = tmpEntry;
                }
                else
                {
                    mNext = null;
                }
                
                int j;
                // mPrev tracks the last entry passed; the loop stops at the first entry this one
                // is LESS than, or runs to maxSearchRight + 1.
                for(j = i + 1; j <= maxSearchRight; ++j)
                {
                    tmpEntry = mList.get(j);
                    if (mComparator.Compare(entry.mExtendedKey, tmpEntry.mExtendedKey) == GeneralComparator.LESS)
                    {
                        mNext = tmpEntry;
                        break;
                    }
                    mPrev = tmpEntry;
                }
                // If j equals the list size, the entry moves to the end and gets an appended
                // index.
                if (j == mListSize)
                {
                    mNext = null;
                }
                else
                {
                    mNext = mList.get(j);
                }

                // Only entries that pass the new entry are moved. Removing index i shifts later
                // items left, so adding at j - 1 places the entry just before the old mList[j];
                // e.g. with i = 0 and j = 3, it is re-added at 2.
                if (j > kIndex)
                {
                    entry.mExtendedIndex = InternalGenerateExtentedIndex(mPrev, mNext);
                    mList.remove(i);
                    mList.add(j - 1, entry);
                }
            }
        }
        return newEntry.mExtendedIndex;
    }

    private int InternalGenerateExtentedIndex(KeyValueEntry<TKey, TExtendedKey, TValue> mPrev, KeyValueEntry<TKey, TExtendedKey, TValue> mNext)
    {
        int result = 0;
        // A gap under 2 cannot hold a distinct midpoint, so all entries are renumbered before this
        // index is computed.
        if (mMinExtendedIndexSpacing < 2)
        {
            InternalReorder();
        }

        // Empty list: result is still 0 here, so the first index is 50,000,000 and the recorded
        // gap is the same amount.
        if (mPrev == null && mNext == null)
        {
            mMaxExtendedIndex = (EXTENDED_INDEX_MAX + result) / 2;
            mMinExtendedIndexSpacing = (EXTENDED_INDEX_MAX - result) / 2;
            result = mMaxExtendedIndex;
        }
        else if (mPrev == null)
        {
            // Inserting at the front halves the next entry's index, e.g. 50,000,000 gives
            // 25,000,000, and that value is also the gap down to zero.
            result = (mNext.mExtendedIndex + result) / 2;
            mMinExtendedIndexSpacing = Math.min(mMinExtendedIndexSpacing, result + 0);
        }
        else if (mNext == null)
        {
            // Appends step 100,000 past the largest index and never narrow the recorded gap.
            mMaxExtendedIndex += EXTENDED_INDEX_STEP;
            result = mMaxExtendedIndex;
        }
        else
        {
            int
                left = mPrev.mExtendedIndex,
                right = mNext.mExtendedIndex;
            // Midpoint with integer rounding down: 50,000,000 and 50,100,000 give 50,050,000 with
            // a gap of 50,000, while neighbours 10 and 11 give 10 with a gap of 0.
            result = (left + right) / 2;
            mMinExtendedIndexSpacing = Math.min(mMinExtendedIndexSpacing, result - left);
        }
        return result;
    }

    private void InternalReorder()
    {
        int
            mListSize = mList.size();
        if (mListSize == 0)
        {
            return;
        }

        int
            graduation = Math.min((EXTENDED_INDEX_MAX >> 1) / mListSize , EXTENDED_INDEX_STEP),
            current = (EXTENDED_INDEX_MAX >> 1) - graduation;
        for (KeyValueEntry<TKey, TExtendedKey, TValue> entry: mList)
        {
            current += graduation;
            entry.mExtendedIndex = current;
        }
        mMaxExtendedIndex = current;
        mMinExtendedIndexSpacing = graduation;
        ++mListRevision;
    }

    @Override
    public Iterator<TValue> iterator()
    {
        return new GeneralMutablePriorityDictionaryIterator();
    }

    public Iterator<KeyValueEntry<TKey, TExtendedKey, TValue>> keyValueIterator()
    {
        // Yields the live entries in sorted order, including their mutable extended indexes.
        return mList.iterator();
    }

    public final class GeneralMutablePriorityDictionaryIterator implements Iterator<TValue>
    {
        /**
         * Walks mList in sorted order and yields only the values.
         */
        private final Iterator<KeyValueEntry<TKey, TExtendedKey, TValue>> mItorList = mList.iterator();
        
        @Override
        public boolean hasNext()
        {
            return mItorList.hasNext();
        }
        
        @Override
        public TValue next()
        {
            KeyValueEntry<TKey, TExtendedKey, TValue> nextItem = mItorList.next();
            return (nextItem != null) ? nextItem.mValue : null;
        }
        
        @Override
        public void remove()
        {
        }
        
    }
}
