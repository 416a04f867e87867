// Stand-in for the Jitsi Meet SDK (org.jitsi.meet.sdk), which no registry here serves (a plain conference
// screen, no media): the fragment that holds the conference view.
package org.jitsi.meet.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class JitsiMeetFragment extends Fragment {

    private JitsiMeetView view;

    public JitsiMeetFragment() {
    }

    public JitsiMeetView getJitsiView() {
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, so the view exists as soon as the fragment is added.
        view = new JitsiMeetView(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The conference ends with its screen.
        view.leave();
        super.onDestroy();
    }
}
