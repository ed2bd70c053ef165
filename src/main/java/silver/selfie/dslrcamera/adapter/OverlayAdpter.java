/*
 * Shows overlayModel thumbnails in an adapter-backed list, built from an OverLayActivity, and
 * highlights the selected row. Rows reuse recycled views through a ViewHolder kept in each view's
 * tag, so lookups by id happen once per inflated row. Selecting a position stores it locally and
 * also writes it to the static Glob.selectedOverlayPosition, where code outside the adapter can
 * read it. The highlight moves only when rows are next bound.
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

import silver.selfie.dslrcamera.OverLayActivity;
import silver.selfie.dslrcamera.R;
import silver.selfie.dslrcamera.View.Glob;
import silver.selfie.dslrcamera.View.overlayModel;

public class OverlayAdpter extends BaseAdapter {
    Context context;
    /**
     * Raw list whose elements must be overlayModel; getView casts each one when drawing its row.
     */
    ArrayList arrayList;
    private static LayoutInflater inflater = null;
    private int selectedPosition;

    public long getItemId(int position)
    {
        return position;
    }

    public OverlayAdpter(OverLayActivity activity, ArrayList list)
    {
        this.context = activity;
        this.arrayList = list;
        this.inflater =  (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Keeps the adapter's own copy and the shared static copy equal; both are set here, so
     * changing only one would let them drift apart.
     */
    public void setSelectedPosition(int posId)
    {
        this.selectedPosition = posId;
        Glob.selectedOverlayPosition = posId;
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
        ViewHolder localViewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_overlay, parent, false);
            localViewHolder = new ViewHolder();
            localViewHolder.img_editing = (ImageView)convertView.findViewById(R.id.overlay_img);
            localViewHolder.fl_Main = (LinearLayout)convertView.findViewById(R.id.ll_main);
            convertView.setTag(localViewHolder);
        }
        else
        {
            localViewHolder = (ViewHolder)convertView.getTag();
        }
        // Each bind decodes the full bitmap from the item's drawable resource id; this adapter
        // does no caching.
        localViewHolder.img_editing.setImageBitmap( BitmapFactory.decodeResource(this.context.getResources(),
                ((overlayModel) this.arrayList.get(position)).thumb()) );
        // With the default index 0, the first row shows the accent colour until another position
        // is selected.
        if (this.selectedPosition == position) {
            localViewHolder.fl_Main.setBackgroundResource(R.color.colorAccent);
        } else {
            // Clearing to 0 stops a recycled row from keeping a previous item's highlight.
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
