/*
 * Backs a list view with a fastjson array. update swaps in a new array and asks for a redraw, and
 * the count, row lookup and ids all read that same array, while subclasses build rows with the
 * shared inflater.
 */
package com.yy.jindouyun.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * List adapter over a JSON array; each row is one JSONObject. Subclasses build the row views.
 */
public abstract class JsonAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private JSONArray list = new JSONArray();

    public JsonAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows and redraws the list.
     */
    public void update(JSONArray array) {
        // Keeps the given array itself, not a copy, so later changes to it show on the next
        // redraw; a null array would make getCount fail.
        list = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return list.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so the same id can point to a different row after an
        // update.
        return position;
    }
}
