package com.velvitix.minibay.game.layer;

/**
 * Supplies a derived key for each value and a possibly partial order over those keys, where
 * INCOMPARABLE marks a pair with no order.
 */
public abstract class GeneralComparator<TExtendedKey, TValue>  
{
    /**
     * The dictionary places entries only on GREATER and LESS; EQUAL and INCOMPARABLE are treated
     * alike.
     */
    public final static int EQUAL = 0;  
    public final static int GREATER = 1;  
    public final static int LESS = -1;
    public final static int INCOMPARABLE = -2;
    
    // Fast comparison
    // return EQUAL if (xExt == yExt)
    // return GREATER if (xExt > yExt)
    // return LESS if (xExt < yExt)
    // return INCOMPARABLE if (xExt != yExt && !(xExt > yExt) && !(xExt < yExt))
    // Note, you can return INCOMPARABLE if you do not want to compare them
    public abstract int Compare(TExtendedKey xExt, TExtendedKey yExt);
    
    // Extend 'value' to 'xExt'
    public abstract TExtendedKey GenerateExtendedKey(TValue value);
}
