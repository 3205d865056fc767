/*
 * Turns text tokens of the form [@emoji_N.gif], with N from 1 to 50, into inline images inside a
 * Spannable. A static initializer compiles each token into a literal regex and maps it to a
 * drawable resource. replaceEmoticons then scans the text once per token, clears image spans lying
 * wholly inside each match and attaches a new ImageSpan. toEmojiSpannable first wraps plain text
 * into a Spannable. The token map is built once at class load and only read afterwards.
 */
package push.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.fennovik.modeWO.android.phone.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    /**
     * Each constant is the token text as it appears in messages and is paired with the drawable of
     * the same number in the static block, so a new token needs an entry there as well.
     */
    final public static String emoji_1 = "[@emoji_1.gif]";
    final public static String emoji_2 = "[@emoji_2.gif]";
    final public static String emoji_3 = "[@emoji_3.gif]";
    final public static String emoji_4 = "[@emoji_4.gif]";
    final public static String emoji_5 = "[@emoji_5.gif]";
    final public static String emoji_6 = "[@emoji_6.gif]";
    final public static String emoji_7 = "[@emoji_7.gif]";
    final public static String emoji_8 = "[@emoji_8.gif]";
    final public static String emoji_9 = "[@emoji_9.gif]";
    final public static String emoji_10 = "[@emoji_10.gif]";
    final public static String emoji_11 = "[@emoji_11.gif]";
    final public static String emoji_12 = "[@emoji_12.gif]";
    final public static String emoji_13 = "[@emoji_13.gif]";
    final public static String emoji_14 = "[@emoji_14.gif]";
    final public static String emoji_15 = "[@emoji_15.gif]";
    final public static String emoji_16 = "[@emoji_16.gif]";
    final public static String emoji_17 = "[@emoji_17.gif]";
    final public static String emoji_18 = "[@emoji_18.gif]";
    final public static String emoji_19 = "[@emoji_19.gif]";
    final public static String emoji_20 = "[@emoji_20.gif]";
    final public static String emoji_21 = "[@emoji_21.gif]";
    final public static String emoji_22 = "[@emoji_22.gif]";
    final public static String emoji_23 = "[@emoji_23.gif]";
    final public static String emoji_24 = "[@emoji_24.gif]";
    final public static String emoji_25 = "[@emoji_25.gif]";
    final public static String emoji_26 = "[@emoji_26.gif]";
    final public static String emoji_27 = "[@emoji_27.gif]";
    final public static String emoji_28 = "[@emoji_28.gif]";
    final public static String emoji_29 = "[@emoji_29.gif]";
    final public static String emoji_30 = "[@emoji_30.gif]";
    final public static String emoji_31 = "[@emoji_31.gif]";
    final public static String emoji_32 = "[@emoji_32.gif]";
    final public static String emoji_33 = "[@emoji_33.gif]";
    final public static String emoji_34 = "[@emoji_34.gif]";
    final public static String emoji_35 = "[@emoji_35.gif]";
    final public static String emoji_36 = "[@emoji_36.gif]";
    final public static String emoji_37 = "[@emoji_37.gif]";
    final public static String emoji_38 = "[@emoji_38.gif]";
    final public static String emoji_39 = "[@emoji_39.gif]";
    final public static String emoji_40 = "[@emoji_40.gif]";
    final public static String emoji_41 = "[@emoji_41.gif]";
    final public static String emoji_42 = "[@emoji_42.gif]";
    final public static String emoji_43 = "[@emoji_43.gif]";
    final public static String emoji_44 = "[@emoji_44.gif]";
    final public static String emoji_45 = "[@emoji_45.gif]";
    final public static String emoji_46 = "[@emoji_46.gif]";
    final public static String emoji_47 = "[@emoji_47.gif]";
    final public static String emoji_48 = "[@emoji_48.gif]";
    final public static String emoji_49 = "[@emoji_49.gif]";
    final public static String emoji_50 = "[@emoji_50.gif]";


    /**
     * Shared factory that toEmojiSpannable uses to wrap incoming text into a mutable Spannable.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory
            .getInstance();

    /**
     * Maps each quoted token pattern to its drawable resource id and is filled only by the static
     * block. Being a HashMap, its iteration order is unspecified, which does no harm because no
     * token's text contains another token.
     */
    private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

    static {
        // Registers all fifty tokens, each with its matching numbered drawable.
        addEmoticon(emoticons, emoji_1, R.mipmap.emoji_1);
        addEmoticon(emoticons, emoji_2, R.mipmap.emoji_2);
        addEmoticon(emoticons, emoji_3, R.mipmap.emoji_3);
        addEmoticon(emoticons, emoji_4, R.mipmap.emoji_4);
        addEmoticon(emoticons, emoji_5, R.mipmap.emoji_5);
        addEmoticon(emoticons, emoji_6, R.mipmap.emoji_6);
        addEmoticon(emoticons, emoji_7, R.mipmap.emoji_7);
        addEmoticon(emoticons, emoji_8, R.mipmap.emoji_8);
        addEmoticon(emoticons, emoji_9, R.mipmap.emoji_9);
        addEmoticon(emoticons, emoji_10, R.mipmap.emoji_10);
        addEmoticon(emoticons, emoji_11, R.mipmap.emoji_11);
        addEmoticon(emoticons, emoji_12, R.mipmap.emoji_12);
        addEmoticon(emoticons, emoji_13, R.mipmap.emoji_13);
        addEmoticon(emoticons, emoji_14, R.mipmap.emoji_14);
        addEmoticon(emoticons, emoji_15, R.mipmap.emoji_15);
        addEmoticon(emoticons, emoji_16, R.mipmap.emoji_16);
        addEmoticon(emoticons, emoji_17, R.mipmap.emoji_17);
        addEmoticon(emoticons, emoji_18, R.mipmap.emoji_18);
        addEmoticon(emoticons, emoji_19, R.mipmap.emoji_19);
        addEmoticon(emoticons, emoji_20, R.mipmap.emoji_20);
        addEmoticon(emoticons, emoji_21, R.mipmap.emoji_21);
        addEmoticon(emoticons, emoji_22, R.mipmap.emoji_22);
        addEmoticon(emoticons, emoji_23, R.mipmap.emoji_23);
        addEmoticon(emoticons, emoji_24, R.mipmap.emoji_24);
        addEmoticon(emoticons, emoji_25, R.mipmap.emoji_25);
        addEmoticon(emoticons, emoji_26, R.mipmap.emoji_26);
        addEmoticon(emoticons, emoji_27, R.mipmap.emoji_27);
        addEmoticon(emoticons, emoji_28, R.mipmap.emoji_28);
        addEmoticon(emoticons, emoji_29, R.mipmap.emoji_29);
        addEmoticon(emoticons, emoji_30, R.mipmap.emoji_30);
        addEmoticon(emoticons, emoji_31, R.mipmap.emoji_31);
        addEmoticon(emoticons, emoji_32, R.mipmap.emoji_32);
        addEmoticon(emoticons, emoji_33, R.mipmap.emoji_33);
        addEmoticon(emoticons, emoji_34, R.mipmap.emoji_34);
        addEmoticon(emoticons, emoji_35, R.mipmap.emoji_35);
        addEmoticon(emoticons, emoji_36, R.mipmap.emoji_36);
        addEmoticon(emoticons, emoji_37, R.mipmap.emoji_37);
        addEmoticon(emoticons, emoji_38, R.mipmap.emoji_38);
        addEmoticon(emoticons, emoji_39, R.mipmap.emoji_39);
        addEmoticon(emoticons, emoji_40, R.mipmap.emoji_40);
        addEmoticon(emoticons, emoji_41, R.mipmap.emoji_41);
        addEmoticon(emoticons, emoji_42, R.mipmap.emoji_42);
        addEmoticon(emoticons, emoji_43, R.mipmap.emoji_43);
        addEmoticon(emoticons, emoji_44, R.mipmap.emoji_44);
        addEmoticon(emoticons, emoji_45, R.mipmap.emoji_45);
        addEmoticon(emoticons, emoji_46, R.mipmap.emoji_46);
        addEmoticon(emoticons, emoji_47, R.mipmap.emoji_47);
        addEmoticon(emoticons, emoji_48, R.mipmap.emoji_48);
        addEmoticon(emoticons, emoji_49, R.mipmap.emoji_49);
        addEmoticon(emoticons, emoji_50, R.mipmap.emoji_50);
    }

    private static void addEmoticon(Map<Pattern, Integer> map, String emoticon, int resId) {
        // Quoting makes the brackets and dots literal; unquoted, [@emoji_1.gif] would be a
        // character class that matches a single character such as 'e'.
        map.put(Pattern.compile(Pattern.quote(emoticon)), resId);
    }

    /**
     * Returns true if at least one image span was attached. A nonzero emojiHeight sets a square
     * size in pixels, and zero keeps the drawable's own size. Matching runs on the characters,
     * which span edits leave unchanged, so match positions stay valid while spans are added or
     * removed.
     */
    public static boolean replaceEmoticons(Context context, Spannable spannable, int emojiHeight) {
        boolean hasChanges = false;
        // Makes one full pass over the text per token, so the cost grows with the token count
        // times the text length.
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                // only replace when every existing image span lies inside the match
                boolean set = true;
                // getSpans returns the image spans overlapping the match; spans lying fully inside
                // it are removed, so an earlier image on the same token gets replaced rather than
                // stacked.
                for (ImageSpan span : spannable.getSpans(
                        matcher.start(), matcher.end(), ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        // A span that reaches past the match edges covers a wider region, so this
                        // match gets no image.
                        set = false;
                        break;
                    }
                if (set) {
                    // Running again on text that is already converted replaces each span with an
                    // equal one and still reports a change.
                    hasChanges = true;

                    Drawable d = context.getResources().getDrawable(entry.getValue());
                    // When a height is given, the drawable is bounded to height by height; for
                    // example, 48 gives a 48x48 square whatever the source's aspect ratio.
                    if (emojiHeight != 0) {
                        d.setBounds(0, 0, emojiHeight, emojiHeight);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the
                        // token out of the image span.
                        spannable.setSpan(
                                new ImageSpan(d),
                                matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Without bounds, the ImageSpan loads the resource itself at its intrinsic
                        // size.
                        spannable.setSpan(
                                new ImageSpan(context, entry.getValue()),
                                matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return hasChanges;
    }


    /**
     * Returns a new Spannable built from the text, with its tokens shown as images; the change
     * flag from replaceEmoticons is dropped.
     */
    public static Spannable toEmojiSpannable(Context context, CharSequence text, int emojiHeight) {
        Spannable spannable = spannableFactory.newSpannable(text);
        replaceEmoticons(context, spannable, emojiHeight);
        return spannable;
    }

}
