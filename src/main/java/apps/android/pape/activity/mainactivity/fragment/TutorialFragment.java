/*
 * Manages a paged tutorial overlay and a one-time flag stored under first_install in the
 * MainActivity_Tutorial preferences. show() clears that flag, keeps the callback and adds this
 * fragment over mainactivity_topLayout under a tag. hide() later uses the same tag to find the
 * fragment and remove it with an animation. Pages are TutorialPageFragment instances, each built
 * from a position argument. The position picks the page's image and button and decides whether
 * tapping the button advances the pager.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import apps.android.pape.R;

public class TutorialFragment extends Fragment {

    /**
     * Assigned by show() and null until then.
     */
    public TutorialCallback callback = null;

    public static void setFirstInstall(Context context, boolean isFirst) {
        SharedPreferences pref = context.getSharedPreferences("MainActivity_Tutorial", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("first_install", isFirst);
        // commit() writes to storage synchronously on the calling thread.
        editor.commit();
    }

    public static boolean isFirstInstall(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MainActivity_Tutorial", 0);
        // Defaults to false, so nothing counts as a first install until setFirstInstall(context,
        // true) has run.
        return pref.getBoolean("first_install", false);
    }

    /* =============================================================================================
     *                                    表示 / 非表示
     * ============================================================================================= */
    public final void show(Context context, FragmentManager fm, TutorialCallback callback) {
        // The flag is cleared before the fragment is added, so isFirstInstall returns false from
        // here on whether or not the add survives.
        SharedPreferences pref = context.getSharedPreferences("MainActivity_Tutorial", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("first_install", false);
        editor.commit();

        this.callback = callback;

        final FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.mainactivity_topLayout, this, "activity_main_tutorial");
        // commitAllowingStateLoss lets show run after the activity saved its state, at the cost
        // that the add may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    // 表示中のチュートリアルをアニメーション付きで取り除く
    static void hide(FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag("activity_main_tutorial");
        // Does nothing when no fragment is attached under the tag, so a second call after a
        // removal changes nothing.
        if (fragment != null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(2130968576, 2130968578);
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903083, container, false);

        final ViewPager viewPager = (ViewPager) v.findViewById(R.id.tutorial_pager);
        // getFragmentManager() is the manager this fragment lives in, not a child manager, so the
        // page fragments are managed alongside the tutorial itself.
        viewPager.setAdapter(new TutorialPagerAdapter(getFragmentManager()));

        viewPager.setOnPageChangeListener(new TutorialPageChangeListener(this));

        return v;
    }

    /* =============================================================================================
     *                                     チュートリアルのページ
     * ============================================================================================= */
    public static class TutorialPageFragment extends Fragment {

        /**
         * The pager id travels as an argument so each page can find the ViewPager in the activity
         * and advance it. Position must be 0 to 3 to index the resource tables below.
         */
        public static TutorialPageFragment newInstance(int position) {
            final Bundle args = new Bundle();
            args.putInt("view_pager_id", R.id.tutorial_pager);
            args.putInt("page_position", position);

            final TutorialPageFragment f = new TutorialPageFragment();
            f.setArguments(args);

            return f;
        }

        //                                                 1              2              3                透明
        private static final int imageResIds[]  = new int[]{2130839875, 2130839876, 2130839877, android.R.color.transparent};
        /**
         * Paired by index with imageResIds. Positions 0 and 1 share one button image, and index 3
         * uses transparent for both image and button.
         */
        private static final int buttonResIds[] = new int[]{2130839878, 2130839878, 2130839879, android.R.color.transparent};
        /**
         * Released in onDestroyView when non-null and not already recycled.
         */
        Bitmap bitmap = null;
        Bitmap overlayBitmap = null;

        int position;
        ViewPager viewPager;
        ImageView imageView;
        ImageButton button;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Bundle args = getArguments();
            // Reads the pager id stored by newInstance. A page created without newInstance has
            // null arguments and fails here.
            final int viewPagerResId = getArguments().getInt("view_pager_id");
            position = args.getInt("page_position");
            // Example: position 2 takes the third image and the third button. Any position above 3
            // throws ArrayIndexOutOfBoundsException.
            final int imageResId = imageResIds[position];
            final int buttonResId = buttonResIds[position];

            View v = inflater.inflate(2130903084, null);
            // The lookup searches the whole activity, not v, because the pager belongs to the
            // parent tutorial layout. That layout must already be attached.
            viewPager = (ViewPager) getActivity().findViewById(viewPagerResId);
            View background = v.findViewById(R.id.tutorial_page_background);
            imageView = (ImageView) v.findViewById(R.id.tutorial_page_image);
            button = (ImageButton) v.findViewById(R.id.tutorial_dismiss_button);

            imageView.setImageResource(imageResId);
            button.setImageResource(buttonResId);
            // Pages 0 to 2 get a background and a button that scrolls smoothly to position + 1;
            // for example, page 2 moves to page 3. Page 3 gets a transparent background and no
            // click listener.
            if (position <= 2) {
                background.setBackgroundResource(2131361821);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position + 1, true);
                    }
                });
            } else {
                background.setBackgroundResource(android.R.color.transparent);
            }

            return v;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // The views drop their images first, so they hold no reference to a bitmap once it is
            // recycled below.
            imageView.setImageBitmap(null);
            button.setImageBitmap(null);

            // The isRecycled check and the reset to null keep a repeated onDestroyView from
            // recycling the same bitmap twice.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
                overlayBitmap = null;
            }
        }
    }
}
