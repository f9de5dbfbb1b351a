/*
 * Adapts a list of picked media to a RecyclerView grid. getItemCount adds one trailing add cell
 * while there is room under selectMax, and onBindViewHolder tells that cell apart because its
 * position equals the list size. Only the add cell answers taps, through the listener given at
 * construction.
 */
package com.yy.jindouyun.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.yy.jindouyun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked pictures/videos: one cell per item (its picture and file name), then an add
 * cell while fewer than selectMax are picked; tapping the add cell calls the listener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private final Context context;
    private final onAddPicClickListener listener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on picked items; once the list reaches it, the add cell disappears.
     */
    private int selectMax = 9;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself and does not refresh the grid.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three picked items give four cells, the fourth being the add cell;
        // nine picked items give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This position is only reachable while an add cell exists; otherwise the last position is
        // list.size() - 1.
        if (position == list.size()) {
            // Clears any picture left over from an item this recycled holder showed before.
            holder.image.setImageBitmap(null);
            holder.name.setText("添加");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPicClick();
                }
            });
            return;
        }
        String path = list.get(position).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of each side, so a 4000x3000 picture becomes 500x375, about 1/64
        // of the memory.
        options.inSampleSize = 8;
        // decodeFile returns null for a file it cannot decode, such as a video, which leaves the
        // cell blank.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        holder.name.setText(new File(path).getName());
        // Removes the add cell's listener that a recycled holder may still carry, so item cells
        // never trigger it.
        holder.itemView.setOnClickListener(null);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.fiv);
            name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
