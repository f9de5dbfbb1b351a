/*
 * Backs the rule list, where each row shows a consultant and, in edit mode, an editable order
 * value. The adapter keeps a map from consultant id to that value, seeded from each bean's sort
 * index in setDataList and updated as the user types. The activity reads this map through
 * getRulesMap and validateRules when saving.
 */
package com.zalravo.customservice.activity.rule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.zalravo.customservice.bean.ConsultantBean;
import com.zalravo.customservice.widget.ReceiveRulesSettingItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RulesSettingAdapter extends RecyclerView.Adapter<RulesSettingAdapter.MyViewHolder> {

    private Context context;
    private List<ConsultantBean> dataList = new ArrayList<>();
    /**
     * Consultant id to current order value; edits from the rows are written here, not into the
     * beans.
     */
    private Map<Long, Integer> rulesMap = new HashMap<>();

    public RulesSettingAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<ConsultantBean> dataList) {
        // A null list is ignored and leaves the current rows and map as they are; ids already in
        // the map are overwritten with the new sort index.
        if (dataList != null) {
            this.dataList = dataList;
            for (int i = 0; i < dataList.size(); i++) {
                rulesMap.put(dataList.get(i).getId(), dataList.get(i).getSortIndex());
            }
            notifyDataSetChanged();
        }
    }

    public Map<Long, Integer> getRulesMap() {
        return rulesMap;
    }

    public boolean validateRules() {
        Collection<Integer> values = rulesMap.values();
        Set<Integer> set = new HashSet<>(values);
        // A repeated value collapses in the set, so the sizes differ: values 1, 2, 2 give a set of
        // 1, 2 and the check fails; an empty map passes.
        return values.size() == set.size();
    }

    private ReceiveRulesSettingItemView.Mode mode = ReceiveRulesSettingItemView.Mode.NORMAL;

    public void setMode(ReceiveRulesSettingItemView.Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return mode.equals(ReceiveRulesSettingItemView.Mode.EDIT);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(new ReceiveRulesSettingItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Turning off recycling keeps each row view bound to one bean, so the watcher added below
        // keeps writing to that bean's id.
        holder.setIsRecyclable(false);
        ReceiveRulesSettingItemView receiveRulesSettingItemView = (ReceiveRulesSettingItemView) holder.itemView;
        ConsultantBean bean = dataList.get(position);
        receiveRulesSettingItemView.setupValue(bean, bean.getSortIndex(), mode);
        // The watcher is added after setupValue, so any text set during setup does not reach
        // rulesMap.
        receiveRulesSettingItemView.getRuleIndexEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int passCounts = 0;
                // Besides letters, empty text and numbers outside int range also land on 0, so
                // clearing a field stores 0 for that id, while "12" stores 12.
                try {
                    passCounts = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    // non-numeric input counts as 0
                }
                rulesMap.put(bean.getId(), passCounts);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        MyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
