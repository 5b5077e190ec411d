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
 * The user's comments: the topic's title, the time and the comment. A row opens its topic.
 */
public class InfoCommentListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList<MapEntity> data;
    private Context context;

    public InfoCommentListAdapter(Context context, ArrayList<MapEntity> data)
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
            output = (RelativeLayout) inflater.inflate(R.layout.info_commentlist_item, null, false);

        setupViews(output, position);
        return output;
    }

    private TextView tvTitle, tvCreateat, tvComment;
    private String title;
    private String created_at;
    private String content;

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
        tvTitle = (TextView) output.findViewById(R.id.info_comment_title);
        tvTitle.getPaint().setFakeBoldText(true);
        tvCreateat = (TextView) output.findViewById(R.id.info_comment_createat);
        tvComment = (TextView) output.findViewById(R.id.info_comment_comment);
    }

    private void getData(final MapEntity base)
    {
        try
        {
            title = base.getString(36);
            created_at = base.getString(16);
            content = base.getString(31);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setView()
    {
        tvTitle.setText(title);
        tvCreateat.setText(created_at);
        tvComment.setText(content);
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
                    // As in the user's topic list, only the article id comes from the row.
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
