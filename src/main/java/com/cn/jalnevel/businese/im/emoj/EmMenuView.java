/*
 * Vertical emoji picker. A GridView filling the remaining height shows one group's emojis. Below
 * it, a 40dp bar holds one 56dp tab per group, a flexible spacer and a delete button. initGroups
 * rebuilds the bar from the given groups and selects the first one, while selectGroup swaps the
 * grid's data, column count and tab highlight. Taps on grid cells and on the delete button go to
 * the base class's listener.
 */
package com.cn.jalnevel.businese.im.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.model.Emoji;
import com.cn.jalnevel.businese.im.model.EmojiGroup;
import com.cn.jalnevel.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情菜单
 * A grid of the current group's emojis above a bar with one tab per group and the delete button.
 */
public class EmMenuView extends EmMenuBaseView {

    private GridView gridView;
    private LinearLayout tabBar;
    private EmojiGridAdapter gridAdapter;
    private List<EmojiGroup> groups = new ArrayList<>();
    /**
     * Tabs are stored in the same order as groups, so index i in both refers to the same group.
     * The delete button is not in this list.
     */
    private List<ImageView> tabs = new ArrayList<>();

    public EmMenuView(Context context) {
        super(context);
        initView();
    }

    public EmMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        gridView = new GridView(getContext());
        gridView.setVerticalSpacing(DensityUtils.dpToPx(8));
        gridView.setGravity(Gravity.CENTER);
        gridAdapter = new EmojiGridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEmojiClicked(gridAdapter.getItem(position));
                }
            }
        });
        // Height 0 with weight 1 lets the grid take all the height left after the 40dp tab bar.
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(40)));
    }

    public void initGroups(List<EmojiGroup> emojiGroups) {
        // Clearing the lists and the bar first makes a repeat call replace the previous tabs
        // instead of adding to them.
        groups.clear();
        tabs.clear();
        tabBar.removeAllViews();
        if (emojiGroups != null) {
            groups.addAll(emojiGroups);
        }
        int padding = DensityUtils.dpToPx(8);
        for (int i = 0; i < groups.size(); i++) {
            // The listener captures this final copy, so each tab selects its own group index.
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(groups.get(i).getIcon());
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectGroup(index);
                }
            });
            tabs.add(tab);
            tabBar.addView(tab, new LayoutParams(DensityUtils.dpToPx(56), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The weighted spacer pushes the delete button to the right end, whatever the number of
        // tabs.
        View space = new View(getContext());
        tabBar.addView(space, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ImageView delete = new ImageView(getContext());
        delete.setImageResource(R.drawable.ic_emoji_delete);
        delete.setPadding(padding, padding, padding, padding);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClicked();
                }
            }
        });
        tabBar.addView(delete, new LayoutParams(DensityUtils.dpToPx(56), ViewGroup.LayoutParams.MATCH_PARENT));
        // With no groups nothing is selected, so the grid keeps whatever content it showed before.
        if (!groups.isEmpty()) {
            selectGroup(0);
        }
    }

    private void selectGroup(int index) {
        EmojiGroup group = groups.get(index);
        // Big-expression groups get 4 columns with 56dp cells. Every other group gets 7 columns
        // with 30dp cells, and getView reads the same flag.
        gridView.setNumColumns(group.getType() == Emoji.Type.BIG_EXPRESSION ? 4 : 7);
        gridAdapter.setEmojis(group.getEmojis(), group.getType() == Emoji.Type.BIG_EXPRESSION);
        for (int i = 0; i < tabs.size(); i++) {
            // Only the chosen tab gets an opaque background; every other tab is set to fully
            // transparent.
            tabs.get(i).setBackgroundColor(i == index ? 0xFFE0E0E0 : 0x00000000);
        }
    }

    private class EmojiGridAdapter extends BaseAdapter {
        private List<Emoji> emojis = new ArrayList<>();
        private boolean big;

        void setEmojis(List<Emoji> emojis, boolean big) {
            // A null list becomes an empty one. Otherwise the group's own list is used directly,
            // not a copy.
            this.emojis = emojis == null ? new ArrayList<Emoji>() : emojis;
            this.big = big;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Emoji getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from each emoji's own id.
            return emojis.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused only when it is an ImageView. Size and layout params are set
            // again on every call, because a recycled cell may come from the other size mode.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            int size = DensityUtils.dpToPx(big ? 56 : 30);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setImageResource(getItem(position).getIcon());
            return imageView;
        }
    }
}
