/*
 * Requests profile details for a user id and passes the result to the RecentChatView: the
 * UserPojo, a failure code or a transport error. The request runs asynchronously, so the view is
 * called from the callback after callGetProfileDetailsApi has returned.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.RecentChatView;

import retrofit2.Call;

public class RecentChatPresenter extends BasePresenter<RecentChatView>
{
    public RecentChatPresenter(RecentChatView baseView)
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
                // The UserPojo is passed on as received, with no filtering or caching here.
                baseView.successGetProfileDetails(userPojo);
            }

            @Override
            public void onFailure(BaseModel baseModel, int errorCode)
            {
                baseView.onFailure(baseModel, errorCode);
            }

            @Override
            public void onError(Call<UserPojo> call, Throwable t)
            {
                baseView.onError(call, t);
            }
        });
    }
}
