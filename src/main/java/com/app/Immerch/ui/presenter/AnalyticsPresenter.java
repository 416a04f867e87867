/*
 * Fetches analytics for one user through the shared NetworkCall singleton and routes each outcome
 * to the attached AnalyticsView. The request is asynchronous: callGetAnalyticsApi returns at once,
 * and one of the three callback methods later forwards either the parsed result, a server failure
 * with its code, or a transport error.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.analytics.AnalyticsPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.AnalyticsView;

import retrofit2.Call;

public class AnalyticsPresenter extends BasePresenter<AnalyticsView>
{
    public AnalyticsPresenter(AnalyticsView baseView)
    {
        super(baseView);
    }

    public void callGetAnalyticsApi(String userId)
    {
        NetworkCall.getInstance().getAnalytics(userId, new IResponseCallback<AnalyticsPojo>()
        {
            @Override
            public void success(AnalyticsPojo analyticsPojo)
            {
                // The parsed AnalyticsPojo is handed to the view unchanged.
                baseView.successGetAnalytics(analyticsPojo);
            }

            @Override
            public void onFailure(BaseModel baseModel, int errorCode)
            {
                baseView.onFailure(baseModel, errorCode);
            }

            @Override
            public void onError(Call<AnalyticsPojo> call, Throwable t)
            {
                baseView.onError(call, t);
            }
        });
    }

}
