/*
 * Reuses the list adapter for the home grid, changing only what happens before a chapter opens.
 */
package com.elrenia.vachanamrutaudio.adapter;

import android.content.Context;

import com.elrenia.vachanamrutaudio.Constants;
import com.elrenia.vachanamrutaudio.DataModel;

import java.util.ArrayList;

/**
 * The home grid: the same cells as the favourites list, but a chapter opened from here sets
 * Constants.count to 0, so DescriptionActivity hides its delete icon.
 */
public class RecyclerAdapterfirst extends RecyclerAdapter {

    public RecyclerAdapterfirst(Context context, ArrayList<DataModel> arrayList, int[] viewTypes) {
        super(context, arrayList, viewTypes);
    }

    @Override
    protected void openChapter(int position) {
        // Set before the screen is started, so DescriptionActivity finds 0 when it reads the flag.
        Constants.count = 0;
        super.openChapter(position);
    }
}
