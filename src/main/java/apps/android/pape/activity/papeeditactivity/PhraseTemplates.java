/*
 * Builds phrase template groups from nine fixed tables, one per category. addAllTemplates appends
 * one TextGroup per table, in a fixed order, to the caller's list. addCategory turns a table into
 * a matrix where each inner array becomes a row and each phrase a KeyValuePair whose key and value
 * are the same string. Category titles come from string resources resolved through the given
 * Context.
 */
package apps.android.pape.activity.papeeditactivity;

import android.content.Context;

import apps.android.pape.R;
import apps.android.pape.activity.KeyValuePair;
import apps.android.pape.activity.TextGroup;

import java.util.ArrayList;
import java.util.List;

public class PhraseTemplates {
    /**
     * Five rows of two phrases. In the last row, the first entry is three literals joined at
     * compile time into one phrase, not three.
     */
    final static private String[][] halloweenPhrases = {
            {
                    "Trick or Treat?",
                    "Happy Halloween☆",
            },
            {
                    "Haaaaaaallo",
                    "Weeeeeeen!!",
            },
            {
                    "Jack-o'-lantern",
                    "Puuuuuumpkin!!",
            },
            {
                    "Masquerade!!",
                    "Costume party!",
            },
            {
                    "トリック" + "or" + "トリート！",
                    "ハッピーハロウィン♡",
            },
    };

    /**
     * Nine rows of one to three phrases; a one-phrase row becomes a one-item row in the matrix.
     * Trailing commas add no elements, so the row without one still holds three.
     */
    final static private String[][] graduationPhrases = {
            {
                    "Congratulations on your graduation!",
            },
            {
                    "Congrats!",
                    "Graduation☆",
            },
            {
                    "All the best for your future!",
            },
            {
                    "Graduation Anniversary",
            },
            {
                    "Remember Always♡",
                    "Thank you so much!",
            },
            {
                    "Graduation Trip in",
                    "Friends Forever!",
            },
            {
                    "祝☆卒業",
                    "そつおめ☆",
            },
            {
                    "中学校",
                    "高校",
                    "大学"
            },
            {
                    "卒業旅行 in",
                    "永遠に",
            },
    };

    /**
     * Six rows of two or three phrases.
     */
    final static private String[][] reactionPhrases = {
            {
                    "LOVE",
                    "Happy!",
                    "Cute",
            },
            {
                    "Good",
                    "Gooooooood!!!",
            },
            {
                    "Cool",
                    "Coooooooool!",
            },
            {
                    "Lucky!",
                    "Wow!",
                    "Yummy!",
            },
            {
                    "OMG!",
                    "Oh, My God!",
                    "Damn it!",
            },
            {
                    "Surprised!",
                    "Shocked!",
            },
    };

    /**
     * Three rows; the first holds three phrases and the others two.
     */
    final static private String[][] couplePhrases = {
            {
                    "I ♥ U",
                    "You & Me",
                    "wiz u",
            },
            {
                    "my dear",
                    "my favorite",
            },
            {
                    "Best Friends",
                    "My Friends",
            },
    };

    /**
     * Three rows; only the last holds three phrases.
     */
    final static private String[][] outfitPhrases = {
            {
                    "Today's coordinate",
                    "Code",
            },
            {
                    "My Outfit",
                    "Today's",
            },
            {
                    "My Look",
                    "My style",
                    "styling",
            },
    };

    /**
     * Three rows; only the first holds three phrases.
     */
    final static private String[][] photoPhrases = {
            {
                    "Happy Day",
                    "New Day",
                    "Today",
            },
            {
                    "Memory",
                    "Best picture",
            },
            {
                    "Best photo",
                    "Best Shot",
            },
    };

    /**
     * Eight rows mixing English and Japanese phrases; the sixth row holds a single phrase.
     */
    final static private String[][] greetingPhrases = {
            {
                    "Thank you",
                    "Thanks!",
            },
            {
                    "Hello",
                    "Hi",
                    "How r u?",
            },
            {
                    "How's it going?",
                    "What's up?",
            },
            {
                    "See ya!",
                    "see you soon",
                    "Bye",
            },
            {
                    "Good Morning",
                    "Good Afternoon",
            },
            {
                    "Good Evening",
            },
            {
                    "ありがと♡",
                    "いただきます",
            },
            {
                    "おはよ",
                    "おやすみ",
                    "やっほー",
            },
    };

    /**
     * Four rows; the third holds three phrases and the rest two.
     */
    final static private String[][] eventPhrases = {
            {
                    "Happy Birthday!",
                    "Just Married",
            },
            {
                    "Congratulation!",
                    "Congrats",
            },
            {
                    "Dinner",
                    "Breakfast",
                    "Lunch",
            },
            {
                    "Cafe",
                    "Sweets",
            },
    };

    /**
     * Two rows, of three and two phrases.
     */
    final static private String[][] babyPhrases = {
            {
                    "My Baby",
                    "Lovely!",
                    "Sweety!",
            },
            {
                    "Babooooooo!",
                    "うちのこ♡",
            },
    };

    /**
     * Appends rather than replaces, so calling this twice on one list adds each category twice.
     * Categories land in the order of these calls, with halloween first and baby last.
     */
    static public void addAllTemplates(Context context, List<TextGroup> textGroupList) {
        addCategory(context, textGroupList, R.string.phrase_category_halloween, halloweenPhrases);
        addCategory(context, textGroupList, R.string.phrase_category_graduation, graduationPhrases);
        addCategory(context, textGroupList, R.string.phrase_category_reaction, reactionPhrases);
        addCategory(context, textGroupList, R.string.phrase_category_couple, couplePhrases);
        addCategory(context, textGroupList, R.string.phrase_category_outfit, outfitPhrases);
        addCategory(context, textGroupList, R.string.phrase_category_photo, photoPhrases);
        addCategory(context, textGroupList, R.string.phrase_category_greeting, greetingPhrases);
        addCategory(context, textGroupList, R.string.phrase_category_event, eventPhrases);
        addCategory(context, textGroupList, R.string.phrase_category_baby, babyPhrases);
    }

    static public void addCategory(Context context, List<TextGroup> textGroupList,
                                   int categoryTitleResId, String[][] phrasesList) {

        // For babyPhrases this yields two rows, of three and two pairs, and one TextGroup titled
        // with the resolved baby category string. An empty table gives a group with an empty
        // matrix, and an empty inner array gives an empty row.
        ArrayList<ArrayList<KeyValuePair>> matrix = new ArrayList<ArrayList<KeyValuePair>>();
        for(String[] phrases: phrasesList) {
            ArrayList<KeyValuePair> row = new ArrayList<KeyValuePair>();
            for(String phrase: phrases) {
                // The phrase serves as both key and value, so the pair carries no separate
                // identifier.
                KeyValuePair pair = new KeyValuePair(phrase, phrase);
                row.add(pair);
            }

            matrix.add(row);
        }

        // The title is looked up at call time, so it follows the locale of the given Context.
        textGroupList.add(new TextGroup(
                context.getString(categoryTitleResId),
                matrix));
    }
}
