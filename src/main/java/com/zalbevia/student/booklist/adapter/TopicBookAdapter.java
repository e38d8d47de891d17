/*
 * Lays topics out in rows of columnCount slots, in a landscape or portrait row layout chosen once
 * at construction. Each slot binds an image, the topic's foreign title and a video icon. addTopics
 * packs topics into rows, filling the last row first; the constructor calls it and later calls can
 * append more. getView creates the slot holders only when it inflates a new row view, and hides
 * the slots past the row's end.
 */
package com.zalbevia.student.booklist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicBookAdapter extends ArrayAdapter<List<Topic>> {

    /**
     * Only three ids: a columnCount above 3 makes getView throw ArrayIndexOutOfBoundsException,
     * and each row layout must contain the slots used.
     */
    private static int[] itemIds = new int[]{R.id.item_book1, R.id.item_book2, R.id.item_book3};

    private boolean showLandscape;
    private int columns;

    private final class TopicViewHolder {
        public ImageView cover;
        public TextView name;
        public View videoIcon;
    }

    private LayoutInflater inflater;

    public TopicBookAdapter(Context ctx, int resource, List<Topic> topics, boolean showLandscape, int columnCount) {
        super(ctx, resource, new ArrayList<List<Topic>>());
        this.showLandscape = showLandscape;

        // Must be set before addTopics runs, because the row grouping reads it.
        columns = columnCount;

        this.addTopics(topics);
        inflater = LayoutInflater.from(ctx);
    }

    public interface OnTopicClickListener {
        public void onTopicClick(Topic topic);
    }

    OnTopicClickListener listener;

    public void setListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("BookListAdapter", "getView");
        // showLandscape is set only in the constructor, so every row uses the same layout and
        // recycled convertViews always match it.
        int layoutId = showLandscape ? R.layout.item_booklist_landscape : R.layout.item_booklist_portrait;
        List<Topic> row = this.getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            for (int i = 0; i < columns; ++i) {
                View item = convertView.findViewById(itemIds[i]);
                TopicViewHolder holder = new TopicViewHolder();
                holder.cover = (ImageView) item.findViewById(R.id.item_book_cover);
                holder.name = (TextView) item.findViewById(R.id.item_book_name);
                holder.videoIcon = item.findViewById(R.id.item_book_videoicon);
                holder.cover.setOnClickListener(new TopicCoverClickListener(this));

                // Only landscape rows hide the count views; portrait rows keep them as they are
                // inflated.
                if (showLandscape) {
                    item.findViewById(R.id.item_book_count).setVisibility(View.GONE);
                    item.findViewById(R.id.item_book_counticon).setVisibility(View.GONE);
                }
                item.setTag(holder);
            }
        }

        for (int i = 0; i < row.size(); ++i) {
            View item = convertView.findViewById(itemIds[i]);
            TopicViewHolder holder = (TopicViewHolder) item.getTag();
            item.setVisibility(View.VISIBLE);
            Topic topic = row.get(i);
            bindTopic(holder, topic);
        }

        for (int i = row.size(); i < columns; ++i) {
            View item = convertView.findViewById(itemIds[i]);
            // INVISIBLE keeps an empty slot's width, so the topics in a short last row stay
            // aligned with the rows above.
            item.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * With columns 3, [[a,b,c],[d]] plus e, f, g becomes [[a,b,c],[d,e,f],[g]]; an empty list adds
     * no row but still notifies.
     */
    public void addTopics(List<Topic> topics) {
        List<Topic> lastRow = null;
        if (this.getCount() > 0) {
            lastRow = this.getItem(this.getCount() - 1);
        }
        for (Topic topic : topics) {
            if (lastRow == null || lastRow.size() >= columns) {
                lastRow = new ArrayList<Topic>();
                this.add(lastRow);
            }
            lastRow.add(topic);
        }
        this.notifyDataSetChanged();
    }

    private void bindTopic(TopicViewHolder holder, Topic topic) {
        holder.cover.setTag(topic);

        holder.name.setText(topic.foreignTitle);

        // The loader method matches the row layout chosen in getView from the same flag.
        if (showLandscape) {
            ImageLoader.getInstance().loadLandscape(topic.imgUrl, holder.cover);
        } else {
            ImageLoader.getInstance().loadPortrait(topic.imgUrl, holder.cover);
        }

        // Types 4 and 2 show the video icon. It is set both ways because holders are reused across
        // rows.
        if (topic.type == 4 || topic.type == 2) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
    }
}
