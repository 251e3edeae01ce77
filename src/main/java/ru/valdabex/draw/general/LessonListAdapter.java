/*
 * Feeds lesson rows to a list view. items is the displayed list, and allItems is a snapshot taken
 * at construction that filter rebuilds items from. getView binds each LessonInfo to recycled rows
 * through a LessonViewHolder stored in the row's tag and attaches a click listener for that
 * position. The constructor also opens the shared preferences file that LessonClickListener reads
 * through the static prefs.
 */
package ru.valdabex.draw.general;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.valdabex.draw.dark_pony.R;

public class LessonListAdapter
        extends BaseAdapter {
    /**
     * Static so LessonClickListener can read it. Each constructor replaces it with the private
     * preferences file that RateHelper also uses.
     */
    static SharedPreferences prefs;
    /**
     * This is the caller's list object, so filter changes the caller's list too.
     */
    List items;
    Context context;
    LayoutInflater inflater;
    /**
     * Entries added to the caller's list after construction are not in this snapshot and drop out
     * on the next filter call.
     */
    private ArrayList allItems;

    public LessonListAdapter(Context context, List list) {
        this.context = context;
        prefs = this.context.getSharedPreferences("ocenshick_softa", 0);
        this.items = list;
        this.inflater = LayoutInflater.from(this.context);
        this.allItems = new ArrayList();
        this.allItems.addAll(list);
    }

    public LessonInfo getLesson(int position) {
        return (LessonInfo) this.items.get(position);
    }

    /**
     * Case-insensitive substring match on the search text, using the default locale. An empty
     * query restores every item.
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        // Clearing first means matches come back in allItems order.
        this.items.clear();
        if (query.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (LessonInfo lessonInfo : (ArrayList<LessonInfo>) this.allItems) {
                if (!lessonInfo.getSearchText().toLowerCase(Locale.getDefault()).contains(query)) continue;
                this.items.add(lessonInfo);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getLesson(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current, possibly filtered, list, so they change when filter
        // runs.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        System.out.println("refrash");
        LessonViewHolder holder;
        // A new row is inflated and its views are looked up once; recycled rows get the holder
        // back from their tag.
        if (view == null) {
            holder = new LessonViewHolder(this);
            view = this.inflater.inflate(R.layout.lesson_button, null);
            holder.titleView = (TextView) view.findViewById(R.id.lessonTitle);
            holder.complexityText = (TextView) view.findViewById(R.id.lessonComplexityText);
            holder.statusView = (TextView) view.findViewById(R.id.lessonStatus);
            holder.previewImage = (ImageView) view.findViewById(R.id.lessonPrew);
            holder.complexityImage = (ImageView) view.findViewById(R.id.lessonComplexity);
            view.setTag(holder);
        } else {
            holder = (LessonViewHolder) view.getTag();
        }
        holder.titleView.setText(this.getLesson(position).getName());
        holder.complexityText.setText(this.getLesson(position).getSubtitle());
        // The status line shows the text that markRated rewrites.
        holder.statusView.setText(this.getLesson(position).getStatus());
        holder.previewImage.setImageResource(this.getLesson(position).getPreviewId());
        holder.complexityImage.setImageResource(this.getLesson(position).getStarIcon());
        // A new listener on each bind keeps the position right for recycled rows.
        view.setOnClickListener(new LessonClickListener(this, position));
        return view;
    }
}
