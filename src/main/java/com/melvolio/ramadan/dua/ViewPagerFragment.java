/*
 * Shows the duas of one category as swipeable pages, loaded from the database by the catDBID
 * argument. The pager opens at the dua whose id matches duaDBID, or at the first page when duaDBID
 * is "0". Each page selection re-applies text sizes from ViewPagerAdapter's static fields to that
 * page's views, which are found by tags suffixed with the position; it also stops playback and
 * picks the audio button's icon. The share text for the current page is rebuilt into the text
 * field on every selection and sent by the floating button. When scrolling comes to rest on the
 * first or last page the pager can jump to the other end, so paging wraps around.
 */
package com.melvolio.ramadan.dua;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.dua.items.DuaItem;
import com.melvolio.utils.CircularViewPagerHandler;
import com.melvolio.utils.FileUtils;
import com.melvolio.utils.MyPlayerUtils;
import com.melvolio.utils.PlayerUtils;
import com.melvolio.utils.Utils;

import java.util.ArrayList;

public class ViewPagerFragment extends Fragment {

	private ArrayList<DuaItem> duaItems;

	/**
	 * Static, so other classes reach the pager and adapter of the most recently created view; each
	 * onCreateView replaces them.
	 */
	public static ViewPager viewPager;
	public static ViewPagerAdapter viewPagerAdapter;
	public static Integer gPosition;

	/**
	 * Share text of the current page, rebuilt by getCurrentPageText and read by the floating
	 * button.
	 */
	private String text = "";

	private int mCurrentPosition;
	/**
	 * Holds the previous scroll state when handleScrollState runs, because it is stored only after
	 * that call.
	 */
	private int mScrollState;

	String duaDBID;
	String catDBID;
	int currentPage;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		DuaActivity.showOverflowMenu(false);

		try {
			// A failed initialisation is only printed; the query below still runs.
			DatabaseAccessor.initDB(getActivity());
		} catch (final Exception e) {
			e.printStackTrace();
		}

		duaDBID = getArguments().getString("duaDBID");
		catDBID = getArguments().getString("catDBID");

		duaItems = DatabaseAccessor.getDuaByCategoryId(catDBID);

		// If no dua in the category matches duaDBID, currentPage keeps its prior value, which is 0
		// on a fresh fragment.
		if (!duaDBID.equals("0")) {
			for (int i = 0; i < duaItems.size(); i++) {
				if (duaItems.get(i).getId().equals(duaDBID)) {
					System.out.println(duaItems.get(i).getAudio());
					currentPage = i;
					break;
				}
			}
		} else {
			currentPage = 0;
		}

		final View rootView = inflater.inflate(R.layout.dua_pager_layout,
				container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager_layout);
		viewPagerAdapter = new ViewPagerAdapter(getActivity(), duaItems);
		viewPager.setAdapter(viewPagerAdapter);

		viewPager
				.setOnPageChangeListener(new CircularViewPagerHandler(viewPager));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		// The initial selection happens before the listener below is installed, so the share text
		// is built here directly instead of in onPageSelected.
		viewPager.setCurrentItem(currentPage);
		mCurrentPosition = currentPage;

		getCurrentPageText(currentPage);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(final int position,
					final float positionOffset, final int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(final int state) {
				// handleScrollState runs before mScrollState is updated, so a change to IDLE
				// straight from SETTLING does not trigger the wrap.
				handleScrollState(state);
				mScrollState = state;
			}

			@Override
			public void onPageSelected(final int position) {

				mCurrentPosition = position;

				getCurrentPageText(position);

				// Views are looked up by tag plus position, so the adapter must tag each page's
				// views the same way; only pages the pager currently holds can be found.
				final TextView tvFojilot = (TextView) viewPager
						.findViewWithTag("duaFojilot" + mCurrentPosition);
				final TextView tvFojilotName = (TextView) viewPager
						.findViewWithTag("duaFojilotName" + mCurrentPosition);
				final TextView tvPagerTitle = (TextView) viewPager
						.findViewWithTag("tvPagerTitle" + mCurrentPosition);
				final TextView tvPagerDua = (TextView) viewPager
						.findViewWithTag("tvPagerDua" + mCurrentPosition);
				final TextView tvPagerTrans = (TextView) viewPager
						.findViewWithTag("tvPagerTrans" + mCurrentPosition);
				final TextView tvPagerMeaning = (TextView) viewPager
						.findViewWithTag("tvPagerMeaning" + mCurrentPosition);
				final TextView tvPagerSource = (TextView) viewPager
						.findViewWithTag("tvPagerSource" + mCurrentPosition);
				final ImageView imgPlayView = (ImageView) viewPager
						.findViewWithTag("imgPlay" + mCurrentPosition);

				// Sizes come from ViewPagerAdapter's static fields, so a size changed while on
				// another page reaches the newly shown one.
				tvPagerTitle.setTextSize(ViewPagerAdapter.title_text_size);
				tvPagerDua.setTextSize(ViewPagerAdapter.dua_text_size);
				tvPagerTrans
						.setTextSize(ViewPagerAdapter.transliteration_text_size);
				tvPagerMeaning.setTextSize(ViewPagerAdapter.meaning_text_size);
				tvPagerSource.setTextSize(ViewPagerAdapter.source_text_size);

				tvFojilot.setTextSize(ViewPagerAdapter.details_text_size);
				tvFojilotName.setTextSize(ViewPagerAdapter.details_name_text_size);

				MyPlayerUtils.stopPlaying(ViewPagerAdapter.imgPlay);

				final int audioID = DuaActivity.getInstance().getResourceID(
						"raw", duaItems.get(mCurrentPosition).getAudio(), 0);

				// An empty audio name hides the button. A name with no raw resource (id 0) shows
				// download unless <name>.mp3 exists in the audio directory, and a bundled resource
				// shows play. For example, audio "a1" with no raw resource and no a1.mp3 file gets
				// the download icon.
				if (TextUtils.isEmpty(duaItems.get(mCurrentPosition).getAudio())) {
					imgPlayView.setVisibility(View.GONE);
				} else if (audioID == 0) {

					if (!FileUtils.fileExists(duaItems.get(mCurrentPosition)
							.getAudio() + ".mp3")) {
						imgPlayView.setBackgroundResource(R.drawable.download);
					} else {
						imgPlayView.setBackgroundResource(R.drawable.play);
					}

				} else {
					imgPlayView.setBackgroundResource(R.drawable.play);
				}
			}
		});

		rootView.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				share(getActivity(), text);
			}
		});

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (PlayerUtils.isPlaying()) {
			MyPlayerUtils.stopPlaying(ViewPagerAdapter.imgPlay);
		}
	}

	/**
	 * Builds a plain-text send intent and opens a chooser only if some activity can handle it,
	 * otherwise shows a toast; below API 14 the chooser title and toast use fixed English text
	 * instead of string resources.
	 */
	private void share(final Activity activity, final String content) {
		final Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		sendIntent.setType("text/plain");

		final boolean isIntentSafe = Utils.isIntentAvailable(getActivity(),
				sendIntent);

		if (isIntentSafe) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				activity.startActivity(Intent.createChooser(sendIntent,
						getResources().getString(R.string.share_dua)));
			} else {
				activity.startActivity(Intent.createChooser(sendIntent,
						"Share this dua....."));
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Toast.makeText(
						activity,
						getResources().getString(
								R.string.share_dua_not_available),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "No action to perform share.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts with the trimmed title, then appends each non-empty field after a blank line with its
	 * label from string resources. A title "T" and dua "D" with all other fields empty give
	 * "T\n\nD". The benefit text goes on its own line after its label.
	 */
	private void getCurrentPageText(int position) {

		text = duaItems.get(position).getTitle().trim();

		if (!TextUtils.isEmpty(duaItems.get(position).getDua())) {
			text += "\n\n" + duaItems.get(position).getDua().trim();
		}
		if (!TextUtils.isEmpty(duaItems.get(position).getTransliteration())) {
			text += "\n\n"
					+ getResources().getString(R.string.transliteration_send)
					+ " " + duaItems.get(position).getTransliteration().trim();
		}
		if (!TextUtils.isEmpty(duaItems.get(position).getMeaning())) {
			text += "\n\n"
					+ getResources().getString(R.string.meaning_send) + " "
					+ duaItems.get(position).getMeaning().trim();
		}
		if (!TextUtils.isEmpty(duaItems.get(position).getSource())) {
			text += "\n\n" + getResources().getString(R.string.source_send)
					+ " " + duaItems.get(position).getSource().trim();
		}
		if (!TextUtils.isEmpty(duaItems.get(position).getBenefit())) {
			text += "\n\n" + getResources().getString(R.string.details_send)
					+ " " + "\n" + duaItems.get(position).getBenefit().trim();
		}

	}

	private void handleScrollState(final int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			setNextItemIfNeeded();
		}
	}

	private void setNextItemIfNeeded() {
		if (!isScrollStateSettling()) {
			handleSetNextItem();
		}
	}

	private boolean isScrollStateSettling() {
		return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
	}

	// wraps around between the first and last page
	private void handleSetNextItem() {
		// Jumps without animation; with 5 pages, position 0 goes to 4 and position 4 goes to 0,
		// while other positions are left alone.
		final int lastPosition = viewPager.getAdapter().getCount() - 1;
		if (mCurrentPosition == 0) {
			viewPager.setCurrentItem(lastPosition, false);
		} else if (mCurrentPosition == lastPosition) {
			viewPager.setCurrentItem(0, false);
		}
	}
}
