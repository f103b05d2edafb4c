// Stand-in for the "Mana" stream SDK (com.dm.mdstream.utils.StreamPageUtils).
package com.dm.mdstream.utils;

import android.os.Bundle;

import com.dm.mdstream.ui.StreamFragment;

public final class StreamPageUtils {

    private StreamPageUtils() {
    }

    public static StreamFragment createStreamListFragment(String key) {
        StreamFragment fragment = new StreamFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }
}
