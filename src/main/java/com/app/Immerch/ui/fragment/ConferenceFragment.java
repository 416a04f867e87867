/*
 * Lets the user type a room name and start a video conference through JitsiManager, and lists past
 * conferences from a view model. onViewCreated binds the fields, sets the title and observes the
 * view model's conference list. Each list it delivers goes to updateData, which either creates the
 * adapter or refreshes it. The create button and the save menu item both go to onViewClicked.
 * There the name is checked by validate, cut down to a room name by getValidRoomName and passed to
 * JitsiManager.start.
 */
package com.app.Immerch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.adapter.ConferenceHistoryAdapter;
import com.app.Immerch.base.BaseFragment;
import com.app.Immerch.db.viewmodel.ConferenceViewModel;
import com.app.Immerch.enumeration.BackStack;
import com.app.Immerch.enumeration.FragmentState;
import com.app.Immerch.model.Conference;
import com.app.Immerch.ui.presenter.ConferencePresenter;
import com.app.Immerch.ui.view.ConferenceView;
import com.app.Immerch.xmpp.webrtc.JitsiManager;

import java.util.List;

public class ConferenceFragment extends BaseFragment<ConferenceView, ConferencePresenter>
        implements ConferenceView {

    @BindView(R.id.edt_name)
    AppCompatEditText edt_name;
    @BindView(R.id.btnCreate)
    AppCompatButton btnCreate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ConferenceHistoryAdapter adapter;

    public static ConferenceFragment newInstance() {
        return new ConferenceFragment();
    }

    @Override
    public ConferencePresenter initView() {
        return new ConferencePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the options-menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conference,
                container,
                false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view,
                savedInstanceState);
        // Fields must be bound before any emission reaches updateData, which reads recyclerView.
        ButterKnife.bind(this,
                view);
        activity.setTitle(R.string.conference);
        // The view model is scoped to the fragment, so it outlives a re-created view. Observing
        // with the view's lifecycle owner removes the observer when the view is destroyed, so the
        // next view does not add a second one.
        new ViewModelProvider(this).get(ConferenceViewModel.class)
                .getConferences()
                .observe(getViewLifecycleOwner(),
                        this::updateData);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu,
                menuInflater);
        // The action_save item must already be in the menu once super has run; here it is only
        // relabelled as create.
        menu.findItem(R.id.action_save)
                .setTitle(R.string.create);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The menu item takes the same path as the create button, validation included.
        if (menuItem.getItemId() == R.id.action_save) {
            onViewClicked(btnCreate);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void updateData(List<Conference> conferences) {
        // The first emission for a view installs the layout manager and adapter (the field outlives
        // a re-created view). Later ones only swap the list, and both paths then rebind everything.
        if (adapter == null || recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter = new ConferenceHistoryAdapter(conferences,
                    this));
        } else {
            adapter.setConferences(conferences);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnCreate)
    public void onViewClicked(View view) {
        // The id is still checked because this method is reached from the menu as well as from the
        // button binding.
        if (view.getId() == R.id.btnCreate) {
            if (!validate()) {
                return;
            }
            // The trimmed text that passed validation is cut down to a room name before the
            // conference is built from it.
            String roomName = getValidRoomName(edt_name.getText()
                    .toString()
                    .trim());
            JitsiManager.start(activity,
                    new Conference(roomName).buildConference());
        }
    }

    // Strips a pasted conference link down to the bare room name
    private String getValidRoomName(String room) {
        // Longer prefixes are tried before the bare host so that the scheme and the www part go
        // with it. For example, a link with https and www loses that whole prefix in the first
        // step, and the later checks then find nothing to strip.
        if (room.toLowerCase()
                .contains("https://www.conference.example/")) {
            room = room.replace("https://www.conference.example/",
                    "");
        }
        if (room.toLowerCase()
                .contains("http://www.conference.example/")) {
            room = room.replace("http://www.conference.example/",
                    "");
        }
        if (room.toLowerCase()
                .contains("https://conference.example/")) {
            room = room.replace("https://conference.example/",
                    "");
        }
        if (room.toLowerCase()
                .contains("http://conference.example/")) {
            room = room.replace("http://conference.example/",
                    "");
        }
        if (room.toLowerCase()
                .contains("conference.example/")) {
            // This last check also catches the host typed without a scheme, leaving only what
            // follows the slash.
            room = room.replace("conference.example/",
                    "");
        }
        return room;
    }

    /**
     * Both checks set an error on the field, but trimmed text that is empty has no spaces, so at
     * most one applies. For example, "my room" gets the no-space message and "   " trims to empty
     * and gets the enter-name message.
     */
    private boolean validate() {
        String name = edt_name.getText()
                .toString()
                .trim();
        boolean valid = true;
        if (name.contains(" ")) {
            edt_name.setError(baseActivity.getString(R.string.conference_name_should_not_contain_any_space));
            valid = false;
        }
        if (name.isEmpty()) {
            edt_name.setError(baseActivity.getString(R.string.please_enter_room_name));
            valid = false;
        }
        return valid;
    }

    /**
     * Starts a conference from an existing Conference, skipping the validation and stripping that
     * the create path does.
     */
    public void openConference(Conference conference) {
        JitsiManager.start(activity,
                conference.buildConference());
    }

}
