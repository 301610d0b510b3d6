/*
 * A RecyclerView adapter that lists font files, drawing each row's name in its own typeface with
 * the file extension removed. Rows 0 to 4 load their typeface through
 * CommonFunction.getAssetTypeface, and later rows load it through getDownloadedTypeface. Selection
 * works as in the other list adapters: the start index comes from LoadClassData.GFT() and taps
 * store the new index through LoadClassData.SFT. The inner layout shows only on rows from 5 on,
 * and then only when their typeface failed to load or FO() is true. Tapping that layout calls Q.U
 * when a connection is present, and shows a snackbar otherwise.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class SingleListItemFontStyleAdapter extends RecyclerView.Adapter<SingleListItemFontStyleAdapter.SingleListItemHolder> {
    private Context context;
    private String mItemValue;
    private ArrayList<SingleItemListModel> mSingleItemListModels;
    public static final String TAG = "FontStyleAdapter";
     /**
      * Index of the checked row; onClick moves it, or lowers it when it lies past the end of the
      * list.
      */
     private int pos=-1;
    private CommonFunction mCommonFunction;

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

    public SingleListItemFontStyleAdapter(Context context, ArrayList<SingleItemListModel> mSingleItemListModels) {
        super();
        this.context = context;
        LoadClassData.C(context);
        mCommonFunction = new CommonFunction();
        this.mSingleItemListModels = mSingleItemListModels;
       pos = LoadClassData.GFT();
        // GFT must give a valid index, or construction fails with IndexOutOfBoundsException.
        this.mSingleItemListModels.get(pos).setSelected(true);

    }

    @Override
    public void onBindViewHolder(@NonNull final SingleListItemHolder holder, final int position) {
        try {

            Typeface typeface;
            // Rows 0 to 4 load their typeface with getAssetTypeface and hide the inner layout.
            // Rows from 5 on use getDownloadedTypeface and show it.
            if (position > 4) {
                Log.e("::::jordan:::", "" + mSingleItemListModels.get(position).getItemData());
                typeface = mCommonFunction.getDownloadedTypeface(context, mSingleItemListModels.get(position).getItemData());
                holder.mlinear.setVisibility(View.VISIBLE);

            } else {
                typeface = mCommonFunction.getAssetTypeface(context, mSingleItemListModels.get(position).getItemData());
                holder.mlinear.setVisibility(View.GONE);
            }
            // A null typeface leaves the default face with the disabled colour and keeps the inner
            // layout as set above; for a loaded typeface, a false FO() hides that layout on rows
            // past 4.
            if (typeface != null) {
                holder.mItemDate.setTypeface(typeface, Typeface.NORMAL);
                holder.mItemDate.setTextColor(context.getResources().getColor(R.color.colorBlackSubheading));

                if (!LoadClassData.FO()){
                    holder.mlinear.setVisibility(View.GONE);

                }

            } else {
                holder.mItemDate.setTextColor(context.getResources().getColor(R.color.colorBlackSubheadingDisable));
            }

            if (mSingleItemListModels.get(position).isSelected()) {
                holder.mCheckMark.setVisibility(View.VISIBLE);
            } else {
                holder.mCheckMark.setVisibility(View.INVISIBLE);
            }


            // replace removes every occurrence, not just a suffix, and the three calls cover
            // ".ttf", ".TTF" and ".otf" only: "Sans.ttf" shows "Sans", "Mono.TTF" shows "Mono",
            // but "Bold.OTF" stays "Bold.OTF".
            String nameNoTtf = mSingleItemListModels.get(position).getItemData().replace(".ttf", "");
            String nameNoUpperTtf = nameNoTtf.replace(".TTF", "");
             String filename = nameNoUpperTtf.replace(".otf", "");

            holder.mItemDate.setText(filename);
        } catch (IndexOutOfBoundsException ignored) {

        }
    }


    @NonNull
    @Override
    public SingleListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemHolder(view);

    }

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mItemDate;
        private ImageView mCheckMark;
        private LinearLayout mlinear;

        SingleListItemHolder(View itemView) {
            super(itemView);
            mItemDate = itemView.findViewById(R.id.tv_recycler_view_list_header);
            mCheckMark = itemView.findViewById(R.id.chk_recycler_view_list_item_selected);
            mlinear = itemView.findViewById(R.id.linear_layout_font_format);
            // The inner layout and the row share this listener, and onClick tells them apart by
            // view id.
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
                // The new row is selected only when pos is inside the list; otherwise the tap just
                // lowers pos by one.
                if (mSingleItemListModels != null) {
                    if (pos < mSingleItemListModels.size()) {
                        mSingleItemListModels.get(pos).setSelected(false);
                        notifyItemChanged(pos, mSingleItemListModels.get(pos));
                        // A -1 result (RecyclerView.NO_POSITION) leaves no row selected, skips
                        // SFT and keeps pos on the last row.
                        int clicked = getAdapterPosition();
                        if (clicked != RecyclerView.NO_POSITION) {
                            pos = clicked;
                            mSingleItemListModels.get(pos).setSelected(true);
                            notifyItemChanged(pos, mSingleItemListModels.get(pos));
                            LoadClassData.SFT(pos);
                        }
                    } else {
                        // With three rows and pos at 5, taps take pos to 4, then 3, then 2, and
                        // only the fourth tap selects a row; pos stops falling at size minus one,
                        // so it stays non-negative when the start value was valid.
                        --pos;
                    }
                }
            }
        }
    }
}
