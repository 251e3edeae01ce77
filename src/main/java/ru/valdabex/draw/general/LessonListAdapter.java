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

/**
 * items is the caller's list and is filtered in place. allItems is a copy of its starting contents
 * that filtering restores from.
 */
public class LessonListAdapter
        extends BaseAdapter {
    /**
     * Static so LessonClickListener can read the rating flag. Each new adapter replaces it.
     */
    static SharedPreferences prefs;
    List items;
    Context context;
    LayoutInflater inflater;
    private ArrayList allItems;

    public LessonListAdapter(Context context, List list) {
        this.items = null;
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
     * Case-insensitive substring match on the label, using the default locale. An empty string
     * restores every item.
     */
    public void filter(String string) {
        string = string.toLowerCase(Locale.getDefault());
        this.items.clear();
        if (string.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (LessonInfo lessonInfo : (ArrayList<LessonInfo>) this.allItems) {
                if (!lessonInfo.getLabel().toLowerCase(Locale.getDefault()).contains(string)) continue;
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
        // Ids are positions, so they change whenever the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        System.out.println("refrash");
        LessonViewHolder lessonViewHolder2;
        // Rows are reused: a new row gets a holder stored in its tag, and a reused row reads it
        // back.
        if (view == null) {
            lessonViewHolder2 = new LessonViewHolder(this);
            view = this.inflater.inflate(R.layout.lesson_button, null);
            lessonViewHolder2.titleView = (TextView) view.findViewById(R.id.lessonTitle);
            lessonViewHolder2.complexityText = (TextView) view.findViewById(R.id.lessonComplexityText);
            lessonViewHolder2.statusView = (TextView) view.findViewById(R.id.lessonStatus);
            lessonViewHolder2.previewImage = (ImageView) view.findViewById(R.id.lessonPrew);
            lessonViewHolder2.complexityImage = (ImageView) view.findViewById(R.id.lessonComplexity);
            view.setTag(lessonViewHolder2);
        } else {
            lessonViewHolder2 = (LessonViewHolder) view.getTag();
        }
        lessonViewHolder2.titleView.setText(((LessonInfo) this.items.get(position)).getName());
        lessonViewHolder2.complexityText.setText(((LessonInfo) this.items.get(position)).getSubtitle());
        // The status line shows getImageUrl, the field markRated rewrites. Level and count are
        // used as drawable resource ids.
        lessonViewHolder2.statusView.setText(((LessonInfo) this.items.get(position)).getImageUrl());
        lessonViewHolder2.previewImage.setImageResource(((LessonInfo) this.items.get(position)).getLevel());
        lessonViewHolder2.complexityImage.setImageResource(((LessonInfo) this.items.get(position)).getCount());
        // A new listener is set on every bind so it holds this row's current position.
        view.setOnClickListener(new LessonClickListener(this, position));
        return view;
    }
}
