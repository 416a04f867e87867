/*
 * Confirmation dialog that shows a message with a positive button and an optional negative button,
 * and reports which one was tapped. The factory overloads set message, button texts and callback
 * as plain fields before the view exists. onViewCreated then applies them: an empty positive text
 * falls back to the OK string, and an empty negative text hides that button.
 */
package com.app.Immerch.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.Immerch.R;
import com.app.Immerch.base.BaseDialog;
import com.app.Immerch.listener.iDialogButtonClick;
import com.app.Immerch.utility.TextUtil;

public class DialogManager extends BaseDialog {
    @BindView(R.id.txt_message)
    TextView txtMessage;
    @BindView(R.id.txtYes)
    TextView txtYes;
    @BindView(R.id.txtNo)
    TextView txtNo;
    /**
     * Optional; when null, a tap only dismisses the dialog.
     */
    private iDialogButtonClick callBack;
    private String message, positiveText, negativeText;

    public static DialogManager newInstance(String message, iDialogButtonClick callBack) {

        DialogManager fragment = new DialogManager();
        fragment.setMessage(message);
        fragment.setCallBack(callBack);
        return fragment;
    }

    public static DialogManager newInstance(String message, String positiveText, iDialogButtonClick callBack) {

        DialogManager fragment = new DialogManager();
        fragment.setMessage(message);
        fragment.setPositiveText(positiveText);
        fragment.setCallBack(callBack);
        return fragment;
    }

    public static DialogManager newInstance(String message, String positiveText, String negativeText) {

        DialogManager fragment = new DialogManager();
        fragment.setMessage(message);
        fragment.setPositiveText(positiveText);
        fragment.setNegativeText(negativeText);
        return fragment;
    }

    public static DialogManager newInstance(String message, String positiveText, String negativeText, iDialogButtonClick callBack) {

        DialogManager fragment = new DialogManager();
        fragment.setMessage(message);
        fragment.setPositiveText(positiveText);
        fragment.setNegativeText(negativeText);
        fragment.setCallBack(callBack);
        return fragment;
    }

    public static DialogManager newInstance(String message) {

        DialogManager fragment = new DialogManager();
        fragment.setMessage(message);

        return fragment;
    }

    public static DialogManager newInstance(String message, String positiveText) {

        DialogManager fragment = new DialogManager();
        fragment.setMessage(message);
        fragment.setPositiveText(positiveText);

        return fragment;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setCallBack(iDialogButtonClick callBack) {
        this.callBack = callBack;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        txtMessage.setText(message);

        if (TextUtil.isNullOrEmpty(positiveText)) {
            // With no custom text the positive button still appears, labelled with the R.string.OK
            // resource.
            txtYes.setText(R.string.OK);
        } else {
            txtYes.setText(positiveText);
        }

        if (TextUtil.isNullOrEmpty(negativeText)) {
            // Hiding the negative button turns the dialog into a single-button alert.
            txtNo.setVisibility(View.GONE);
        } else {
            txtNo.setText(negativeText);
            txtNo.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.txtNo, R.id.txtYes})
    public void onViewClicked(View view) {
        // The callback receives true for the positive button and false for the negative one, and
        // either tap dismisses the dialog afterwards.
        switch (view.getId()) {
            case R.id.txtNo:
                if (callBack != null) callBack.onClicked(false);
                dismiss();
                break;
            case R.id.txtYes:
                if (callBack != null) callBack.onClicked(true);
                dismiss();
                break;
        }
    }
}
