/*
 * A RecyclerView adapter that shows a single-choice list of text rows and puts a check mark on the
 * selected one. The constructor takes the starting index from LoadClassData.GP() and marks that
 * model selected. Tapping a row moves the selected flag from pos to the tapped row, redraws both
 * rows and passes the new index to LoadClassData.SP. Each row also holds an inner layout whose
 * visibility follows LoadClassData.FO(). Tapping that layout calls Q.U when ConnectionDetector
 * reports a connection, and shows a snackbar otherwise. The selected flags in the shared model
 * list and pos have to change together.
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
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.Q;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

public class SingleListItemAdapter extends RecyclerView.Adapter<SingleListItemAdapter.SingleListItemHolder> {
    private CommonFunction mCommonFunction;
    private Context context;
    /**
     * Holds the caller's list itself, so the selected flags written here change the caller's
     * models too; a null list makes getItemCount throw NullPointerException.
     */
    private ArrayList<SingleItemListModel> mSingleItemListModels = null;
    public static final String TAG = "SingleListItemAdapter";
    /**
     * Index of the checked row, which onClick clears before it checks the next one; the -1 start
     * value is replaced in the constructor.
     */
    private int pos = -1;

    // Native library backing LoadClassData and Q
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

    public SingleListItemAdapter(Context context, ArrayList<SingleItemListModel> mSingleItemListModels) {
        super();
        this.context = context;
        this.mSingleItemListModels = mSingleItemListModels;
        LoadClassData.C(context);
        this.mCommonFunction = new CommonFunction();
        pos = LoadClassData.GP();
        // GP's result must be a valid index, or get throws IndexOutOfBoundsException out of the
        // constructor; with three rows and GP returning 1, row 1 starts checked.
        this.mSingleItemListModels.get(pos).setSelected(true);
        // Asks attached views to rebind so that they pick up the flag set above.
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(final SingleListItemHolder holder, final int position) {

        try {

            // FO() is read on every bind, so a change in its result shows on rows as they are
            // bound again.
            if (LoadClassData.FO()){
                holder.mlinear.setVisibility(View.VISIBLE);
            }else {
                holder.mlinear.setVisibility(View.GONE);
            }

            holder.mItemDate.setText(mSingleItemListModels.get(position).getItemData());
            // INVISIBLE rather than GONE keeps the check mark's space, so the row text does not
            // move when the selection changes.
            if (mSingleItemListModels.get(position).isSelected()) {
                holder.mCheckMark.setVisibility(View.VISIBLE);
            } else {
                holder.mCheckMark.setVisibility(View.INVISIBLE);
            }

        } catch (IndexOutOfBoundsException ignored) {

        }

    }

    @NonNull
    @Override
    public SingleListItemAdapter.SingleListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemAdapter.SingleListItemHolder(view);

    }

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mItemDate;
        private ImageView mCheckMark;
        private LinearLayout mlinear;

        SingleListItemHolder(View itemView) {
            super(itemView);
            mItemDate = itemView.findViewById(R.id.tv_recycler_view_list_header);
            mlinear = itemView.findViewById(R.id.linear_layout_font_format);
            mCheckMark = itemView.findViewById(R.id.chk_recycler_view_list_item_selected);
            // The inner layout and the whole row share this listener, and onClick tells them apart
            // by view id.
            mlinear.setOnClickListener(this);
            itemView.setOnClickListener(this);
            setIsRecyclable(false);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.linear_layout_font_format){
                if (new ConnectionDetector().check_internet(context)){
                    Q.U(context);
                }else {
                    mCommonFunction.showSnackBar(view, context.getResources().getString(R.string.no_internet_available));
                }
            }else {
                // pos must be a valid index here; the old row is cleared and redrawn before the
                // new one is chosen.
                mSingleItemListModels.get(pos).setSelected(false);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                // getAdapterPosition() returns -1 (RecyclerView.NO_POSITION) while a data change
                // is pending. In that case no row is selected, SP is not called and pos keeps the
                // last row.
                int clicked = getAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION) {
                    pos = clicked;
                    mSingleItemListModels.get(pos).setSelected(true);
                    notifyItemChanged(pos, mSingleItemListModels.get(pos));
                    // With row 2 checked and row 4 tapped, row 2 is cleared, row 4 is checked, pos
                    // becomes 4 and SP receives 4.
                    LoadClassData.SP(pos);
                }
            }

        }

    }
}
