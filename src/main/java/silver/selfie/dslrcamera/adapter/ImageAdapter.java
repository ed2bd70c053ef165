/*
 * Feeds a grid with one centre-cropped image per stored file path, decoding a reduced copy of the
 * file each time a cell is bound. Cell height is fixed at 120 dp converted to pixels. decodeThumb
 * picks a power-of-two sample size from that height, so large photos are not decoded at full size.
 */
package silver.selfie.dslrcamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter for My Creations: shows each file path as a thumbnail.
 */
public class ImageAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> imagePaths;
    private int thumbSize;

    public ImageAdapter(Context context, ArrayList<String> imagePaths)
    {
        this.context = context;
        this.imagePaths = imagePaths;
        // 120 dp in pixels; at density 2.0 this is 240.
        this.thumbSize = (int) (120 * context.getResources().getDisplayMetrics().density);
    }

    public int getCount()
    {
        return this.imagePaths.size();
    }

    public Object getItem(int position)
    {
        return this.imagePaths.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView;
        if (convertView == null)
        {
            imageView = new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.thumbSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else
        {
            imageView = (ImageView) convertView;
        }
        // Decodes on the calling thread at every bind, reused cells included.
        imageView.setImageBitmap(decodeThumb(this.imagePaths.get(position)));
        return imageView;
    }

    private Bitmap decodeThumb(String path)
    {
        // Reads the size first, then decodes at the largest power-of-two step that stays above
        // the thumbnail size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000x3000 file and a 240 px size, steps 2, 4 and 8 pass, while 16 would give
        // 250x187, so sample stays 8 and the decode is 500x375.
        while (options.outWidth / (sample * 2) >= this.thumbSize && options.outHeight / (sample * 2) >= this.thumbSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
