/*
 * Fetches profile details for one user and passes the result to the ProfileMainView: the UserPojo,
 * a failure or a transport error. Every callback first checks whether baseView is null and drops
 * the result if it is, instead of calling into it.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.ProfileMainView;

import retrofit2.Call;

public class ProfileMainPresenter extends BasePresenter<ProfileMainView>
{
    public ProfileMainPresenter(ProfileMainView baseView)
    {
        super(baseView);
    }

    public void callGetProfileDetailsApi(String userId)
    {
        NetworkCall.getInstance().getProfileDetail(userId, new IResponseCallback<UserPojo>()
        {
            @Override
            public void success(UserPojo userPojo)
            {
                // The check matters because the response arrives later, after the call has
                // returned; if the view were null at that point, calling it would throw a
                // NullPointerException.
                if (baseView == null)
                    return;
                baseView.successGetProfileDetails(userPojo);
            }

            @Override
            public void onFailure(BaseModel baseModel, int errorCode)
            {
                if (baseView == null)
                    return;
                baseView.onFailure(baseModel, errorCode);
            }

            @Override
            public void onError(Call<UserPojo> call, Throwable t)
            {
                if (baseView == null)
                    return;
                baseView.onError(call, t);
            }
        });
    }
}
