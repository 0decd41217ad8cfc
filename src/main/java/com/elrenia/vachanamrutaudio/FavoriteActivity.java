/*
 * Lists the chapters returned by SQLiteHelper.dataOfFavorite() in a RecyclerView with a blank row
 * after every four items, and shows a message when the list is empty. onCreate sets
 * Constants.count to 1, which DescriptionActivity reads to show its delete button, then loads the
 * list and the banner and builds the adapter. onResume reloads the list from the helper and
 * rebuilds the adapter each time the screen comes back.
 */
package com.elrenia.vachanamrutaudio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrenia.vachanamrutaudio.adapter.RecyclerAdapter;
import com.elrenia.vachanamrutaudio.database.SQLiteHelper;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private ArrayList<DataModel> arrayList;
    private SQLiteHelper helper;

    Activity context = this;
    private TextView textView;
    /**
     * Runs parallel to arrayList after the blanks are inserted: 1 marks a favourite and 2 marks a
     * blank row.
     */
    int[] viewTypes;

    RelativeLayout adViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Constants.count = 1;

        adViewLayout = findViewById(R.id.layout_banner_ad);

        textView = findViewById(R.id.txtView);
        recyclerView = findViewById(R.id.recyclerview);

        helper = new SQLiteHelper(context);
        arrayList = helper.dataOfFavorite();

        // This only shows the message; onResume also hides it once favourites exist.
        if (arrayList.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        }

        try {
            // The banner loads only when online and the list is not empty; otherwise its area is
            // hidden.
            if (Constants.isCheckInternetcon(context) && arrayList.size() != 0) {
                if (Constants.bannerAdStatus == 1) {
                    Constants.loadStartappBannerAd(context, adViewLayout);
                } else if (Constants.bannerAdStatus == 2) {
                    Constants.loadAdmobBannerAd(context, adViewLayout);
                } else if (Constants.bannerAdStatus == 3) {
                    Constants.loadfacebookBannerAd(context, adViewLayout);
                }
            } else {
                adViewLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        //here is setting different layout manager, you can change this if u liked
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // This first adapter gets viewTypes as it stands before the rebuild (null on the first
        // call), and the adapter below replaces it.
        adapter = new RecyclerAdapter(context, arrayList, viewTypes);
        recyclerView.setAdapter(adapter);

        // A blank follows every four favourites. Worked example: 12 favourites gives 12 / 4 = 3, so
        // the array has 12 + 3 + 1 = 16 entries; blanks are inserted at indices 4, 9 and 14, and the
        // list of 15 leaves the last entry spare.
        int listItemSize = arrayList.size() / 4;
        // With 0 favourites this gives 0 + 0 + 1 = 1 entry, index 0 is a normal view type, and
        // nothing is inserted.
        int list = arrayList.size() + listItemSize + 1;

        Log.i("list", "initViews: " + list);
        viewTypes = new int[list];
        // every fifth row gets an empty item with view type 2
        for (int i = 0; i < viewTypes.length; i++) {
            if (i == 0) {
                viewTypes[i] = 1;
            } else {
                if ((i + 1) % 5 == 0) {
                    arrayList.add(i, new DataModel());
                    viewTypes[i] = 2;
                } else {
                    viewTypes[i] = 1;
                }
            }
        }
        adapter = new RecyclerAdapter(context, arrayList, viewTypes);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so initViews runs twice on first show. Each
        // pass first replaces arrayList with the helper's result, so blanks from an earlier pass
        // are not carried into the next.
        arrayList = helper.dataOfFavorite();

        if (arrayList.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        initViews();
    }
}
