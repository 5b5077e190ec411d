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

import java.util.ArrayList;

/**
 * The topics of one category. A row opens the topic.
 */
public class BBSTopicListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList<MapEntity> data;
    private Context context;

    public BBSTopicListAdapter(Context context, ArrayList<MapEntity> data)
    {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    public int getCount()
    {
        // If data is null, the count is zero rows.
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

    public View getView(int position, View convertView, ViewGroup parent)
    {
        RelativeLayout output;

        if (convertView != null)
            output = (RelativeLayout) convertView;
        else
            output = (RelativeLayout) inflater.inflate(R.layout.bbs_topic_list_item, null, false);

        setupViews(output, position);
        return output;
    }

    private TextView tvTitle, tvNum, tvNicenameTime;
    private String title;
    private String nicename;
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
        tvTitle = (TextView) output.findViewById(R.id.bbs_topiclist_title);
        tvTitle.getPaint().setFakeBoldText(true);
        tvNicenameTime = (TextView) output.findViewById(R.id.bbs_topiclist_nicename_time);
        tvNum = (TextView) output.findViewById(R.id.bbs_topiclist_num);
    }

    private void getData(final MapEntity base)
    {
        try
        {
            title = base.getString(36);
            nicename = base.getString(11);
            created_at = base.getString(16);
            comment_number = base.getString(39);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setView()
    {
        tvTitle.setText(title);
        tvNicenameTime.setText(nicename + "  " + created_at);
        tvNum.setText(comment_number + "人");
    }

    private void setListener(RelativeLayout output, final MapEntity base)
    {
        output.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                try
                {
                    // The topic screen reads the article id and its like and comment counts.
                    intent.putExtra("34", base.getString(34));
                    intent.putExtra("40", base.getString(40));
                    intent.putExtra("39", base.getString(39));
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
