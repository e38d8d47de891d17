/*
 * Forwards a tap on a topic cover to the adapter's listener, with the Topic taken from the view's
 * tag; when no listener is set, the tap does nothing.
 */
package com.zalbevia.student.booklist.adapter;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

class TopicCoverClickListener implements View.OnClickListener {
    final TopicBookAdapter adapter;

    TopicCoverClickListener(TopicBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTopicClick((Topic) v.getTag());
        }
    }
}
