package silver.selfie.dslrcamera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import silver.selfie.dslrcamera.OverLayActivity;
import silver.selfie.dslrcamera.R;
import silver.selfie.dslrcamera.View.Glob;
import silver.selfie.dslrcamera.View.overlayModel;

/**
 * Grid adapter for overlay thumbnails. It takes an OverLayActivity as its context, and its items
 * must be overlayModel instances because getView casts them.
 */
public class OverlayAdpter extends BaseAdapter {
    Context context;
    ArrayList arrayList;
    private static LayoutInflater inflater = null;
    /**
     * Defaults to 0, so position 0 is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    public OverlayAdpter(OverLayActivity paramOverLayActivity, ArrayList paramArrayList)
    {
        this.context = paramOverLayActivity;
        this.arrayList = paramArrayList;
        this.inflater =  (LayoutInflater)paramOverLayActivity.getSystemService("layout_inflater");
    }


    public void setSelectedPosition(int posId)
    {
        this.selectedPosition = posId;
        Glob.selectedOverlayPosition = posId;
    }

    public int getCount()
    {
        return this.arrayList.size();
    }

    public Object getItem(int paramInt)
    {
        return this.arrayList.get(paramInt);
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        ViewHolder localViewHolder;
        if (paramView == null)
        {
            paramView = LayoutInflater.from(this.context).inflate(R.layout.item_overlay, paramViewGroup, false);
            localViewHolder = new ViewHolder();
            localViewHolder.img_editing = (ImageView)paramView.findViewById(R.id.overlay_img);
            localViewHolder.fl_Main = (LinearLayout)paramView.findViewById(R.id.ll_main);
            paramView.setTag(localViewHolder);
        }
        else
        {
            localViewHolder = (ViewHolder)paramView.getTag();
        }
        // Decoded on every bind so that recycled views show the current item's thumbnail rather
        // than a stale one.
        localViewHolder.img_editing.setImageBitmap( BitmapFactory.decodeResource(this.context.getResources(),
                ((overlayModel) this.arrayList.get(paramInt)).thum()) );
        if (this.selectedPosition == paramInt) {
            localViewHolder.fl_Main.setBackgroundResource(R.color.colorAccent);
        } else {
            // Clearing with 0 is required for recycling. Otherwise highlights from earlier
            // positions would spread to other rows.
            localViewHolder.fl_Main.setBackgroundResource(0);
        }
        return paramView;
    }

    static class ViewHolder
    {
        LinearLayout fl_Main;
        ImageView img_editing;
    }
}
