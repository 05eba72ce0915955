/*
 * Holds a key, the extended key derived from its value, the value itself, and the entry's spaced
 * index in the sorted list.
 */
package com.velvitix.minibay.game.layer;

public final class KeyValueEntry<K, KEx, V>
{
    public final K mKey;
    public final KEx mExtendedKey;
    public final V mValue;
    /**
     * Stays -1 until insertion assigns it; later renumbers and repair moves overwrite it.
     */
    public int mExtendedIndex;

    public KeyValueEntry(K key, KEx extendedKey, V value, int extendedIndex)
    {
        mKey = key;
        mExtendedKey = extendedKey;
        mValue = value;
        mExtendedIndex = extendedIndex;
    }
}
