/*
 * Builds two emoji groups from fixed tables the first time each is asked for, and turns text into
 * a spannable with pictures. getEmojiGroup pairs each bracketed text with an icon and an id from
 * 1. getExpressionGroup pairs each name with an icon and an id from 1001. getEmojiById searches
 * both groups, while toEmojiSpannable scans only the normal one. Both getters are synchronized, so
 * each cached group is built at most once.
 */
package com.cn.jalnevel.businese.im.emoj;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.model.Emoji;
import com.cn.jalnevel.businese.im.model.EmojiGroup;
import com.cn.jalnevel.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情工具
 * Emojis go into the text as their emojiText, e.g. "[微笑]", and are drawn as pictures.
 */
public class EmojiUtils {

    /**
     * Parallel to EMOJI_ICONS: index i pairs text i with icon i, so both arrays must keep the same
     * length and order, or the builder throws or shows a wrong picture.
     */
    private static final String[] EMOJI_TEXTS = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]",
            "[害羞]", "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]"};
    private static final int[] EMOJI_ICONS = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8,
            R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13,
            R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16};

    /**
     * Parallel to EXPRESSION_ICONS in the same way; these names carry no brackets and are not
     * searched for in text.
     */
    private static final String[] EXPRESSION_NAMES = {"点赞", "加油", "谢谢", "再见", "好的", "起飞", "收到", "晚安"};
    private static final int[] EXPRESSION_ICONS = {R.drawable.expression_1, R.drawable.expression_2,
            R.drawable.expression_3, R.drawable.expression_4, R.drawable.expression_5, R.drawable.expression_6,
            R.drawable.expression_7, R.drawable.expression_8};

    /**
     * Big expressions have ids from 1001, so an image message whose content is such a number shows
     * that expression.
     */
    private static final long EXPRESSION_ID_START = 1001;

    /**
     * Null until the first call of its getter, then reused.
     */
    private static EmojiGroup emojiGroup;
    private static EmojiGroup expressionGroup;

    public static synchronized EmojiGroup getEmojiGroup() {
        if (emojiGroup == null) {
            List<Emoji> emojis = new ArrayList<>();
            for (int i = 0; i < EMOJI_TEXTS.length; i++) {
                // Ids run 1 to 16, and the name drops the first and last character, so "[微笑]" gets
                // the name "微笑".
                emojis.add(new Emoji(i + 1, EMOJI_ICONS[i], EMOJI_TEXTS[i],
                        EMOJI_TEXTS[i].substring(1, EMOJI_TEXTS[i].length() - 1), Emoji.Type.NORMAL));
            }
            emojiGroup = new EmojiGroup("表情", EMOJI_ICONS[0], Emoji.Type.NORMAL, emojis);
        }
        return emojiGroup;
    }

    public static synchronized EmojiGroup getExpressionGroup() {
        if (expressionGroup == null) {
            List<Emoji> emojis = new ArrayList<>();
            for (int i = 0; i < EXPRESSION_NAMES.length; i++) {
                // emojiText stays null, and the ids run 1001 to 1008.
                emojis.add(new Emoji(EXPRESSION_ID_START + i, EXPRESSION_ICONS[i], null, EXPRESSION_NAMES[i],
                        Emoji.Type.BIG_EXPRESSION));
            }
            expressionGroup = new EmojiGroup("大表情", EXPRESSION_ICONS[0], Emoji.Type.BIG_EXPRESSION, emojis);
        }
        return expressionGroup;
    }

    /**
     * @return the emoji or big expression with this id, null when there is none
     */
    public static Emoji getEmojiById(long id) {
        // The normal group is searched first; the id ranges of the two groups do not overlap, so
        // the order does not change the result.
        for (Emoji emoji : getEmojiGroup().getEmojis()) {
            if (emoji.getId() == id) {
                return emoji;
            }
        }
        for (Emoji emoji : getExpressionGroup().getEmojis()) {
            if (emoji.getId() == id) {
                return emoji;
            }
        }
        return null;
    }

    /**
     * Every emojiText in the text is drawn as its picture, at 20dp.
     */
    public static Spannable toEmojiSpannable(Context context, CharSequence text) {
        // A null text yields an empty spannable.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String str = spannable.toString();
        int size = DensityUtils.dpToPx(20);
        for (Emoji emoji : getEmojiGroup().getEmojis()) {
            String key = emoji.getEmojiText();
            // Matches are found left to right without overlap. In "a[睡][睡]" the 3-character key is
            // found at 1, the next search starts at 4 and finds 4, and the search from 7 finds
            // none.
            int start = str.indexOf(key);
            while (start >= 0) {
                Drawable drawable = context.getResources().getDrawable(emoji.getIcon());
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), start, start + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = str.indexOf(key, start + key.length());
            }
        }
        return spannable;
    }
}
