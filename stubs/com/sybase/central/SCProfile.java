// Stand-in for the host program's plug-in API (com.sybase.central): a plug-in's stored settings, a tree of named sub-profiles holding string values.
package com.sybase.central;

public interface SCProfile {

    /** The value stored under the key, or null if none was written. */
    String readString(String key);

    /** Stores the value under the key; null removes it. */
    void writeString(String key, String value);

    /** The sub-profile of that name, created when first written to. */
    SCProfile openSubProfile(String name);

    String[] getSubProfileNames();

    void deleteSubProfile(String name);
}
