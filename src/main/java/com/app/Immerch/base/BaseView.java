/*
 * Contract that BaseFragment implements so presenters can report messages, transport errors and
 * failed responses.
 */
package com.app.Immerch.base;

import com.app.Immerch.model.BaseModel;

import retrofit2.Call;

public interface BaseView<P extends BasePresenter> {
    void showSnackBar(String msg);

    void onError(Call<? extends BaseModel> call, Throwable throwable);

    void onFailure(BaseModel jsonObject, int errorCode);
}
