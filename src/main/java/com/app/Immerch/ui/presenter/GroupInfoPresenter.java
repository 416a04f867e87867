/*
 * Loads profile details for a given user id and passes the returned UserPojo, or the failure or
 * error, to the GroupInfoView. Other presenters use the same getProfileDetail call; only the
 * receiving view differs.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.register.UserPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.GroupInfoView;

import retrofit2.Call;

public class GroupInfoPresenter extends BasePresenter<GroupInfoView>
{
    public GroupInfoPresenter(GroupInfoView baseView)
    {
        super(baseView);
    }

    /**
     * Returns immediately; the view methods are called later from the callback.
     */
    public void callGetProfileDetailsApi(String userId)
    {
        NetworkCall.getInstance().getProfileDetail(userId, new IResponseCallback<UserPojo>()
        {
            @Override
            public void success(UserPojo userPojo)
            {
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
