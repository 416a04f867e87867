/*
 * Runs two independent requests for the profile screen: logging the current user out and saving a
 * contact. Each goes through NetworkCall asynchronously. Each reports success, a server failure
 * with its code, or a transport error to the ProfileView.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.contacts.ContactPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.ProfileView;
import com.app.Immerch.utility.AppHelper;

import java.util.HashMap;

import retrofit2.Call;

public class ProfilePresenter extends BasePresenter<ProfileView>
{
    public ProfilePresenter(ProfileView baseView)
    {
        super(baseView);
    }

    /**
     * The user id is not a parameter; it is read from AppHelper.getId() when the request is made.
     */
    public void callLogoutApi()
    {
        NetworkCall.getInstance().logOut(AppHelper.getId(), new IResponseCallback<BaseModel>()
        {
            @Override
            public void success(BaseModel baseModel)
            {
                // The logout response body is not passed on; the view is only told that logout
                // succeeded.
                baseView.successLogout();
            }

            @Override
            public void onFailure(BaseModel baseModel, int errorCode)
            {
                baseView.onFailure(baseModel, errorCode);
            }

            @Override
            public void onError(Call<BaseModel> call, Throwable t)
            {
                baseView.onError(call, t);
            }
        });
    }

    /**
     * The map is sent unchanged, and the saved ContactPojo that the server returns goes to the
     * view.
     */
    public void callSaveContactsApi(HashMap<String, String> map)
    {
        NetworkCall.getInstance().saveContacts(map, new IResponseCallback<ContactPojo>()
        {
            @Override
            public void success(ContactPojo contactPojo)
            {
                baseView.successSaveContact(contactPojo);
            }

            @Override
            public void onFailure(BaseModel baseModel, int errorCode)
            {
                baseView.onFailure(baseModel, errorCode);
            }

            @Override
            public void onError(Call<ContactPojo> call, Throwable t)
            {
                baseView.onError(call, t);
            }
        });
    }
}
