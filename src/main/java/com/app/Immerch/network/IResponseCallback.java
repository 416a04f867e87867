/*
 * Receives one of three outcomes: parsed result, failure model with type code, or thrown error.
 */
package com.app.Immerch.network;

import com.app.Immerch.model.BaseModel;

import retrofit2.Call;

public interface IResponseCallback<T>
{
    void success(T response);

    void onFailure(BaseModel baseModel, int type);

    void onError(Call<T> call, Throwable t);

}
