/*
 * Feeds a list of MapEntity records to a list view, one info_messagelist_item row per record.
 * getView reuses or inflates a RelativeLayout row, then setupViews runs four steps in a fixed
 * order: look up the row's views, read the record's strings, copy them into the views and start
 * the avatar load, and attach a click handler. The views and values pass between these steps
 * through adapter fields that every row shares, so each step relies on the one before it having
 * just run for the same row. Tapping a row opens InfoPostMessageActivity with two of that record's
 * values as extras.
 */
package com.renlavex.babybbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.activity.InfoPostMessageActivity;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.AsyncImageLoader;

import java.util.List;

public class InfoMessageListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private List<MapEntity> data;
    private static final String TAG = "InfoCommentListAdapter";
    private Context context;

    public InfoMessageListAdapter(Context context, List<MapEntity> data)
    {

        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;

    }

    /**
     * Returns the list size, or 0 when data is null, because the NullPointerException is caught
     * and i keeps its initial 0.
     */
    public int getCount()
    {

        int i = 0;

        try
        {
            i = data.size();

        }
        catch (NullPointerException e)
        {
        }

        return i;
    }

    public Object getItem(int position)
    {

        return data.get(position);
    }

    public long getItemId(int position)
    {

        return position;
    }

    /**
     * A recycled convertView is reused as is; otherwise a new row is inflated without attaching it
     * to parent. In both cases setupViews sets the texts, the image and the listener again, so a
     * recycled row shows nothing from its earlier position.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RelativeLayout output = (RelativeLayout) convertView;

        if (convertView == null)
            output = (RelativeLayout) inflater.inflate(R.layout.info_messagelist_item, null, false);

        setupViews(output, position);
        return output;
    }

    /**
     * These fields carry the current row's views and values from one setupViews step to the next,
     * and binding the next row overwrites them.
     */
    ImageView ivHead, ivLooked;
    TextView tvNicename, tvCreateat, tvContent;
    private String avatar_url;
    private String looked;
    private String created_at;
    private String nicename;
    private String email;
    private String content;
    /**
     * A single loader per adapter, shared by every row it binds.
     */
    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

    private void setupViews(RelativeLayout output, int position)
    {

        // Here base is taken once and passed on, so the listener gets this row's record and not
        // whatever the shared fields hold later.
        final MapEntity base = data.get(position);
        initView(output);
        getData(base);
        setView();
        setListener(output, base);
    }

    private void initView(RelativeLayout output)
    {

        ivHead = (ImageView) output.findViewById(R.id.info_message_head);
        tvNicename = (TextView) output.findViewById(R.id.info_message_nicename);
        tvCreateat = (TextView) output.findViewById(R.id.info_message_createat);
        tvContent = (TextView) output.findViewById(R.id.info_message_content);       
    }

    /**
     * Values are read by numeric key. If one getString throws, the assignments after it are
     * skipped and those fields keep the values of the row bound before.
     */
    private void getData(final MapEntity base)
    {
        try
        {
            avatar_url = base.getString(12);
            looked = base.getString(JsonObj.EUM_LOOKED);
            created_at = base.getString(16);
            nicename = base.getString(11);
            content = base.getString(31);
            email = base.getString(4);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void setView()
    {
        tvNicename.setText(nicename);
        tvCreateat.setText(created_at);
        tvContent.setText(content);
        // The image address is a fixed base with the record's avatar value appended.
        loadImage("http://api.forum.example/" + avatar_url, R.id.info_message_head);
    }

    private void setListener(RelativeLayout output, final MapEntity base)
    {

        // The anonymous listener captures base, so a later click still uses the record bound at
        // this point even after other rows have overwritten the fields.
        output.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent();
                try
                {
                    // The extra names are the same numeric keys the values are read with. If
                    // reading fails, the activity still starts, without those extras.
                    intent.putExtra("11", base.getString(11));
                    intent.putExtra("4", base.getString(4));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                intent.setClass(context, InfoPostMessageActivity.class);
                context.startActivity(intent);
            }

        });
    }

    /**
     * loadDrawable returns a drawable at once or null. On null the placeholder is shown now, and
     * the callback later sets whatever drawable it receives on the ImageView it is handed.
     */
    private void loadImage(final String img, int id)
    {
        // 异步加载头像
        Drawable cacheImage = asyncImageLoader.loadDrawable(img, ivHead, new AsyncImageLoader.ImageCallback()
        {

            @Override
            public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl)
            {
                imageView.setImageDrawable(imageDrawable);
            }
        });

        // 如果缓存中没有图片，使用默认图片
        if (cacheImage == null)
        {
            ivHead.setImageResource(R.drawable.ba);
        }
        else
        {
            ivHead.setImageDrawable(cacheImage);
        }
    }

}
