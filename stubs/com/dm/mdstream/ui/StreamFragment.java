// Stand-in for the "Mana" stream SDK (com.dm.mdstream.ui.StreamFragment): the SDK's stream list page. Its
// content service is not reachable here, so the page is empty.
package com.dm.mdstream.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class StreamFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
