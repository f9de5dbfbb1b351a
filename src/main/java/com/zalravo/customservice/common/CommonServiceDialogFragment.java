/*
 * Shows a pushed customer to the receptionist together with the proposed consultant's name, and
 * passes the choice back. newInstance stores the customer's JSON in the arguments, and
 * onCreateView parses it with Gson each time the view is built, fills in name, mobile, time and
 * fromName and wires three buttons. No button closes the dialog: each only calls the listener,
 * which must be set before a tap and decides what follows.
 */
package com.zalravo.customservice.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalravo.customservice.bean.PushMsgBean;
import com.yy.jindouyun.R;

/**
 * The receptionist's dialog for a pushed customer: confirm the proposed consultant, transfer to
 * another one, or close.
 */
public class CommonServiceDialogFragment extends DialogFragment {
    private PushMsgBean bean;
    private CommonServiceListener listener;

    /**
     * Keeping the JSON in the arguments Bundle rather than in a field lets the framework restore
     * it when it rebuilds the fragment.
     */
    public static CommonServiceDialogFragment newInstance(String json) {
        CommonServiceDialogFragment fragment = new CommonServiceDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", json);
        fragment.setArguments(args);
        // Only the buttons close it.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setListener(CommonServiceListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_service, container, false);
        // The parsed bean is kept so that the confirm and transfer handlers both pass back this
        // same object.
        bean = new Gson().fromJson(getArguments().getString("msg"), PushMsgBean.class);
        ((TextView) view.findViewById(R.id.name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.mobile)).setText(bean.getMobile());
        ((TextView) view.findViewById(R.id.time)).setText(bean.getTime());
        ((TextView) view.findViewById(R.id.fromName)).setText(bean.getFromName());
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick(bean);
            }
        });
        // Transfer hands back the same bean as confirm; only the callback that runs tells the two
        // choices apart.
        view.findViewById(R.id.transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTransferClick(bean);
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick();
            }
        });
        return view;
    }

    public interface CommonServiceListener {
        void onConfirmClick(PushMsgBean bean);

        void onTransferClick(PushMsgBean bean);

        void onCloseClick();
    }
}
