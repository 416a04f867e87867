/*
 * Generic fragment base that pairs each screen with a presenter and gives every subclass the same
 * message and network-error handling. The presenter is only created in onCreate through the
 * subclass's initView, so it is null before that callback. onAttach keeps typed references to the
 * host activity, and any type the host does not extend stays null. The error callbacks from
 * BaseView hide the host's progress dialog and show a snackbar through the BaseActivity reference,
 * and each UI step is skipped while the fragment is not added.
 */
package com.app.Immerch.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.Immerch.R;
import com.app.Immerch.activity.AuthActivity;
import com.app.Immerch.activity.BaseActivity;
import com.app.Immerch.activity.HomeActivity;
import com.app.Immerch.activity.NavigationActivity;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.utility.DebugLog;

import retrofit2.Call;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment implements BaseView<P> {

    /**
     * Set once per onCreate from initView.
     */
    public P presenter;
    /**
     * These host references are filled only by onAttach, each only when the host is of that type.
     */
    public BaseActivity baseActivity;
    public String title;
    public String sub_title;
    protected HomeActivity activity;
    protected AuthActivity authActivity;
    /**
     * Package-visible flag with no meaning of its own here; subclasses read and set it through
     * isLoaded and setLoaded.
     */
    boolean isLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment runs onCreate again and so gets a new presenter.
        presenter = initView();
    }


    /**
     * Whatever this returns is stored in presenter and used for the fragment's lifetime.
     */
    public abstract P initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The checks are independent, so a host extending several of these classes fills several
        // fields.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if (context instanceof AuthActivity) {
            authActivity = (AuthActivity) context;
        }
        if (context instanceof HomeActivity) {
            activity = (HomeActivity) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null && isAdded()) {
            // Menus without action_search are left untouched; when it is present, the other seven
            // ids are looked up without null checks, so they must be in the same menu.
            if (menu.findItem(R.id.action_search) == null)
                return;
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_save).setVisible(false);
            menu.findItem(R.id.action_voice_call).setVisible(false);
            menu.findItem(R.id.action_video_call).setVisible(false);
            menu.findItem(R.id.action_one_shot).setVisible(false);
            menu.findItem(R.id.action_group).setVisible(false);
            menu.findItem(R.id.action_conference).setVisible(false);
        }
    }

    @Override
    public void showSnackBar(String msg) {
        if (getActivity() != null && isAdded()) {
            // The snackbar is anchored to this fragment's root view, and nothing is shown if the
            // host is not a BaseActivity.
            if (baseActivity != null) {
                baseActivity.showSnackBar(getView(), msg);
            }

        }
    }

    @Override
    public void onError(Call<? extends BaseModel> call, Throwable throwable) {
        // The call and throwable are not inspected; every transport error gets the same generic
        // message.
        if (getActivity() != null && isAdded()) {
            ((NavigationActivity) getActivity()).hideProgressDialog();
            showSnackBar(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onFailure(BaseModel jsonObject, int errorCode) {
        if (getActivity() != null && isAdded()) {
            ((NavigationActivity) getActivity()).hideProgressDialog();
            // The code is only logged; the user sees the server message instead.
            DebugLog.e("Error Code : " + errorCode);
            if (jsonObject != null) {

                // For example, a response body whose message is null shows the generic
                // something_went_wrong text.
                showSnackBar(jsonObject.getMessage() != null ? jsonObject.getMessage() : getString(R.string.something_went_wrong));
            } else {
                showSnackBar(getString(R.string.something_went_wrong));
            }
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }
}
