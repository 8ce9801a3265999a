package com.zenratra.utils.b;

/**
 * A page host that the JS bridge hands to the modules it calls.
 */
public interface PageHost {
}
