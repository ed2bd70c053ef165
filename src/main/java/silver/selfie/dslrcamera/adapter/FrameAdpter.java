/*
 * Shows FrameModel thumbnails in an adapter-backed list and highlights one chosen position.
 * getView inflates the row layout only when no recycled view is given and caches its two child
 * views in a ViewHolder stored as the view's tag. It then decodes the item's thumbnail and sets
 * the row background. setSelectedPosition only stores the index, so the highlight moves only when
 * rows are next bound through getView. The index starts at 0, so the first row is highlighted
 * until another is set.
 */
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

import silver.selfie.dslrcamera.R;
import silver.selfie.dslrcamera.View.FrameModel;

public class FrameAdpter extends BaseAdapter {
    Context context;
    /**
     * Raw list: getView casts each element to FrameModel, so an element of any other type throws
     * ClassCastException when its row is drawn.
     */
    ArrayList arrayList;
    private static LayoutInflater inflater = null;
    private int selectedPosition;

    /**
     * The id is just the position, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position)
    {
        return position;
    }

    public FrameAdpter(Context context, ArrayList list)
    {
        this.context = context;
        this.arrayList = list;
        this.inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setSelectedPosition(int posId)
    {
        this.selectedPosition = posId;
    }

    public int getCount()
    {
        return this.arrayList.size();
    }

    public Object getItem(int position)
    {
        return this.arrayList.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        FrameAdpter.ViewHolder localViewHolder;
        // A null convertView means there is no recycled row to reuse, so a fresh one is inflated
        // and its holder is attached as the tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_overlay, parent, false);
            localViewHolder = new FrameAdpter.ViewHolder();
            localViewHolder.img_editing = (ImageView)convertView.findViewById(R.id.overlay_img);
            localViewHolder.fl_Main = (LinearLayout)convertView.findViewById(R.id.ll_main);
            convertView.setTag(localViewHolder);
        }
        else
        {
            localViewHolder = (FrameAdpter.ViewHolder)convertView.getTag();
        }
        // thumb() is passed as a drawable resource id; the full bitmap is decoded again on every
        // bind, on the calling thread.
        localViewHolder.img_editing.setImageBitmap( BitmapFactory.decodeResource(this.context.getResources(),
                ((FrameModel) this.arrayList.get(position)).thumb()) );
        if (this.selectedPosition == position) {
            localViewHolder.fl_Main.setBackgroundResource(R.color.custom_main);
        } else {
            // Resource 0 clears the background; without it a recycled row would keep the highlight
            // of the item it last showed.
            localViewHolder.fl_Main.setBackgroundResource(0);
        }
        return convertView;
    }

    static class ViewHolder
    {
        LinearLayout fl_Main;
        ImageView img_editing;
    }
}
