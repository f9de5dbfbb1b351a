/*
 * Shows a pushed customer to a consultant and passes the choice back. newInstance stores the
 * customer's JSON in the arguments, and onCreateView parses it with Gson each time the view is
 * built, fills in the name, mobile and time and wires the two buttons. Neither button closes the
 * dialog itself: both only call the listener, which must be set before a tap and decides what
 * happens next.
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
 * The consultant's dialog for a pushed customer: confirm or close.
 */
public class CommonConsultantDialogFragment extends DialogFragment {
    private PushMsgBean bean;
    private CommonConsultantListener listener;

    /**
     * Keeping the JSON in the arguments Bundle rather than in a field lets the framework restore
     * it when it rebuilds the fragment.
     */
    public static CommonConsultantDialogFragment newInstance(String json) {
        CommonConsultantDialogFragment fragment = new CommonConsultantDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", json);
        fragment.setArguments(args);
        // Only the buttons close it.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setListener(CommonConsultantListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_consultant, container, false);
        // The parsed bean is kept so that the confirm handler passes back the same object.
        bean = new Gson().fromJson(getArguments().getString("msg"), PushMsgBean.class);
        ((TextView) view.findViewById(R.id.name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.mobile)).setText(bean.getMobile());
        ((TextView) view.findViewById(R.id.time)).setText(bean.getTime());
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick(bean);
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

    public interface CommonConsultantListener {
        void onConfirmClick(PushMsgBean bean);

        void onCloseClick();
    }
}
