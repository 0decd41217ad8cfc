package com.elrenia.vachanamrutaudio;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrenia.vachanamrutaudio.iap.iapvar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class FirstActivityTest extends AppTest {

    @Test
    public void launchShowsEveryChapterInOrderWithAnAdSlotAtEveryFifthCell() {
        RecyclerView grid = list(launchHome(), R.id.recycler);
        RecyclerView.Adapter adapter = grid.getAdapter();
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.chapter_titles);
        assertEquals(titles.length + 3, adapter.getItemCount());
        int chapter = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            boolean ad = (i + 1) % 5 == 0;
            assertEquals(ad ? 2 : 1, adapter.getItemViewType(i));
            assertEquals(ad ? 2 : 1, spans.getSpanSize(i));
            if (!ad) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 1);
                adapter.bindViewHolder(holder, i);
                assertEquals(titles[chapter++], ((TextView) holder.itemView).getText().toString());
            }
        }
    }
}
