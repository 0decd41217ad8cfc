/*
 * Turns a list of chapters into rows for a RecyclerView, choosing each row's layout from the
 * parallel viewTypes array. Ad slot rows start their own native ad request when their view is
 * created and get nothing on bind. Chapter rows get the title and a click that hands the whole
 * list and the clicked chapter to DescriptionActivity through openChapter, which subclasses
 * override to set state first.
 */
package com.elrenia.vachanamrutaudio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrenia.vachanamrutaudio.Constants;
import com.elrenia.vachanamrutaudio.DataModel;
import com.elrenia.vachanamrutaudio.DescriptionActivity;
import com.elrenia.vachanamrutaudio.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.util.ArrayList;

/**
 * The favourites list: view type 1 is a chapter, which opens DescriptionActivity when clicked;
 * view type 2 an ad slot, into which a Facebook native ad is rendered once it loads. A null
 * viewTypes means every row is a chapter.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<DataModel> arrayList;
    /**
     * When set, it is read by position alongside arrayList, so it must have an entry for every
     * item in the list.
     */
    private final int[] viewTypes;

    public RecyclerAdapter(Context context, ArrayList<DataModel> arrayList, int[] viewTypes) {
        this.context = context;
        this.arrayList = arrayList;
        this.viewTypes = viewTypes;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes == null ? 1 : viewTypes[position];
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // An ad request is made each time a view is created, not on bind, so a recycled ad row
        // keeps the ad already rendered in it.
        if (viewType == 2) {
            RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.item_ad, parent, false);
            loadNativeAd(container);
            return new RecyclerView.ViewHolder(container) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_chapter, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((TextView) holder.itemView).setText(arrayList.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it matches the row's place
                    // at that moment rather than when it was bound.
                    openChapter(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Starts DescriptionActivity with the chapter at position and the extras it reads.
     */
    protected void openChapter(int position) {
        DataModel chapter = arrayList.get(position);
        Intent intent = new Intent(context, DescriptionActivity.class);
        // The whole list goes along with the position, and the chapter's own fields are passed
        // again as separate extras.
        intent.putExtra("data", arrayList);
        intent.putExtra("position", position);
        intent.putExtra("ch", chapter.getBody());
        intent.putExtra("chname", chapter.getTitle());
        intent.putExtra("chid", chapter.getId());
        intent.putExtra("chsong", chapter.getSong());
        context.startActivity(intent);
    }

    private void loadNativeAd(final RelativeLayout container) {
        final NativeAd nativeAd = new NativeAd(context, Constants.fbNativeUnitID);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The rendered view is added only when the ad reports it is loaded; on error
                // nothing is added and the slot stays an empty container.
                if (nativeAd.isAdLoaded()) {
                    container.addView(NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
