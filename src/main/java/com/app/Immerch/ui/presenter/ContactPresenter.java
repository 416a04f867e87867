/*
 * Sends a contact deletion request through NetworkCall and reports the result to the ContactView.
 * On success the view receives the id the caller passed in, not anything from the response.
 * Failures and transport errors are forwarded unchanged.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.contacts.ContactPojo;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.ui.view.ContactView;

import java.util.HashMap;

import retrofit2.Call;

public class ContactPresenter extends BasePresenter<ContactView>
{
    public ContactPresenter(ContactView baseView)
    {
        super(baseView);
    }

    /**
     * The map is the request payload, and id is kept only to echo back on success. It must be
     * final so the anonymous callback can capture it.
     */
    public void callDeleteContactApi(HashMap<String, String> map, final String id)
    {
        NetworkCall.getInstance().deleteContact(map, new IResponseCallback<ContactPojo>()
        {
            @Override
            public void success(ContactPojo contactPojo)
            {
                baseView.successDeleteContact(id);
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
