/*
 * Reports a story visit to the server and hands the returned UpdateStoryVisitPojo to StoryView.
 * Server failures and call errors go to the view's shared handlers.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.UpdateStoryVisitPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.StoryView;

import java.util.HashMap;

import retrofit2.Call;

public class StoryPresenter extends BasePresenter<StoryView> {


    public StoryPresenter(StoryView baseView) {
        super(baseView);
    }

    /**
     * storyId and the map are passed unchanged to updateStoryVisitCounter. The map carries
     * whatever extra fields the caller sets, and this presenter does not read the response before
     * passing it to the view.
     */
    public void callUpdateStoryVisitCounterApi(String storyId,HashMap<String,String> map) {

        NetworkCall.getInstance().updateStoryVisitCounter(storyId,map,new IResponseCallback<UpdateStoryVisitPojo>() {
            @Override
            public void success(UpdateStoryVisitPojo response) {
                baseView.successUpdateStoryVisitCounter(response);
            }


            @Override
            public void onFailure(BaseModel response, int statusCode) {
                baseView.onFailure(response, statusCode);
            }

            @Override
            public void onError(Call<UpdateStoryVisitPojo> call, Throwable t) {
                baseView.onError(call, t);
            }
        });

    }
}
