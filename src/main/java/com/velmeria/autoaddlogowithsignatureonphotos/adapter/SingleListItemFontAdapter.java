/*
 * A RecyclerView adapter for a single-choice list that follows the same pattern as the other list
 * adapters, without the inner-layout action. The starting index comes from LoadClassData.GFS(),
 * and each row tap stores the new index through LoadClassData.SFS. The inner layout of every row
 * is hidden on bind. Unlike SingleListItemAdapter, the constructor does not call
 * notifyDataSetChanged.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.model.SingleItemListModel;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;

import java.util.ArrayList;

public class SingleListItemFontAdapter extends RecyclerView.Adapter<SingleListItemFontAdapter.SingleListItemHolder> {

    private Context context;
    private ArrayList<SingleItemListModel> mSingleItemListModels = null;
    public static final String TAG = "ItemFontAdapter";
    /**
     * Index of the checked row, which onClick clears before it checks the tapped one.
     */
    private int pos = -1;

    // Native library backing LoadClassData
    static {
        System.loadLibrary("Native");
    }

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }

    public int getPosition() {
        return pos;
    }

    public SingleListItemFontAdapter(Context context, ArrayList<SingleItemListModel> mSingleItemListModels) {
        super();
        this.context = context;
        this.mSingleItemListModels = mSingleItemListModels;
        LoadClassData.C(context);
        pos = LoadClassData.GFS();
        // GFS must return an index inside the list, or this get throws IndexOutOfBoundsException
        // from the constructor.
        this.mSingleItemListModels.get(pos).setSelected(true);

    }

    @Override
    public void onBindViewHolder(final SingleListItemHolder holder, final int position) {
        // This is hidden before the try, so the layout is hidden even when binding a missing
        // position throws and gets ignored.
        holder.mlinear.setVisibility(View.GONE);
        try {
            holder.onDataBindView(position);
        } catch (IndexOutOfBoundsException ignored) {

        }

    }

    @NonNull
    @Override
    public SingleListItemFontAdapter.SingleListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemFontAdapter.SingleListItemHolder(view);

    }

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mFontSizeCategory;
        private ImageView mCheckMark;
        private LinearLayout mlinear;
        private int fontSize = 7;


        SingleListItemHolder(View itemView) {
            super(itemView);
            mFontSizeCategory = itemView.findViewById(R.id.tv_recycler_view_list_header);
            mCheckMark = itemView.findViewById(R.id.chk_recycler_view_list_item_selected);
            mlinear = itemView.findViewById(R.id.linear_layout_font_format);
            // Only the whole row listens for taps, because the inner layout is always hidden in
            // this adapter.
            itemView.setOnClickListener(this);
            setIsRecyclable(false);

        }

        private void onDataBindView(int position) {
            mFontSizeCategory.setText(mSingleItemListModels.get(position).getItemData());
            if (mSingleItemListModels.get(position).isSelected()) {
                mCheckMark.setVisibility(View.VISIBLE);
            } else {
                mCheckMark.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // This clears the previous selection first, and pos must still be a valid index for
            // the call to succeed.
            mSingleItemListModels.get(pos).setSelected(false);
            notifyItemChanged(pos, mSingleItemListModels.get(pos));
            int clicked = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION. In that case nothing is selected, SFS is not called
            // and pos keeps the last row.
            if (clicked != RecyclerView.NO_POSITION) {
                pos = clicked;
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                // If row 0 is checked and row 3 is tapped, row 0 is unchecked, row 3 is checked,
                // pos becomes 3 and SFS receives 3.
                LoadClassData.SFS(pos);
            }
        }

    }
}
