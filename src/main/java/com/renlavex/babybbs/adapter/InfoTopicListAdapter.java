/*
 * Binds a list of MapEntity records to info_topiclist_item rows showing a bold title, a count with
 * a suffix, and a time value. getView reuses or inflates a RelativeLayout row, then setupViews
 * looks up the views, reads the record into shared fields, sets the texts and attaches a click
 * handler, in that order, because each step reads fields the one before it filled. Tapping a row
 * opens BBSTopicActivity with one value from the record and two extras fixed at "0".
 */
package com.renlavex.babybbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.activity.BBSTopicActivity;
import com.renlavex.babybbs.entity.MapEntity;

import java.util.List;

public class InfoTopicListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<MapEntity> data;
    private static final String TAG = "InfoTopicListAdapter";
    private Context context;

    public InfoTopicListAdapter(Context context, List<MapEntity> data)
    {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    /**
     * Returns 0 instead of throwing when data is null, since the caught NullPointerException
     * leaves i at 0.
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
     * Recycled rows are reused; new rows are inflated without a parent. setupViews then sets every
     * shown field again.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {

        RelativeLayout output;

        if (convertView != null)
            output = (RelativeLayout) convertView;
        else
            output = (RelativeLayout) inflater.inflate(R.layout.info_topiclist_item, null, false);

        setupViews(output, position);
        return output;
    }

    /**
     * Shared by all rows: each bind overwrites them before setView reads them.
     */
    private TextView tvTitle, tvNum, tvNicenameTime;
    String title;
    private String comment_number;
    private String created_at;

    private void setupViews(RelativeLayout output, int position)
    {
        final MapEntity base = data.get(position);
        initView(output);
        getData(base);
        setView();
        setListener(output, base);
    }

    private void initView(RelativeLayout output)
    {
        tvTitle = (TextView) output.findViewById(R.id.info_topiclist_title);
        // Fake bold is applied on every bind, recycled rows included, and has the same effect each
        // time.
        tvTitle.getPaint().setFakeBoldText(true);
        tvNicenameTime = (TextView) output.findViewById(R.id.info_topiclist_nicename_time);
        tvNum = (TextView) output.findViewById(R.id.info_topiclist_num);
    }

    /**
     * If getString throws, later assignments are skipped and the earlier row's values stay in
     * those fields.
     */
    private void getData(final MapEntity base)
    {

        try
        {
            title = base.getString(36);
            // The count is the constant "0", not a value read from the record, so every row shows
            // the same number.
            comment_number = "0";
            created_at = base.getString(16);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setView()
    {
        tvTitle.setText(title);
        // The suffix is appended to the count, so "0" is shown as "0人".
        tvNum.setText(comment_number + "人");
        tvNicenameTime.setText(created_at);
    }

    private void setListener(RelativeLayout output, final MapEntity base)
    {

        // The captured base makes each row's click use its own record.
        output.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent();
                try
                {
                    // Only key 34 comes from the record; keys 40 and 39 are always sent as "0". If
                    // reading fails, the activity still starts.
                    intent.putExtra("34", base.getString(34));
                    intent.putExtra("40", "0");
                    intent.putExtra("39", "0");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                intent.setClass(context, BBSTopicActivity.class);
                context.startActivity(intent);
            }

        });
    }
}
