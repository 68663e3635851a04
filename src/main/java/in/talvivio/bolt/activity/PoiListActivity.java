/*
 * Shows the points of interest held by RealmManager and handles taps, left swipes and the add
 * button. The adapter is rebuilt in onResume from a fresh getPoiModels() list, so changes made in
 * the editor show when the user returns. A tap looks up a row's id by its position in
 * getPoiModels(), which holds only while that list's order matches the adapter's.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.PoiListAdapter;
import in.talvivio.bolt.helper.RecyclerItemClickListener;
import in.talvivio.bolt.helper.RecyclerItemTouchHelper;
import in.talvivio.bolt.managers.RealmManager;

/**
 * Lists the stored points of interest; a tap opens one in the POI editor in "edit" mode, a swipe
 * deletes one, the add button opens the editor in "new" mode.
 */
public class PoiListActivity extends AppCompatActivity {

    private RecyclerView poiList;
    /**
     * Replaced on every onResume. The swipe callback reads this field at swipe time, so it always
     * reaches the adapter currently shown.
     */
    private PoiListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_list);
        poiList = findViewById(R.id.list_poi);
        poiList.setLayoutManager(new LinearLayoutManager(this));
        poiList.addOnItemTouchListener(new RecyclerItemClickListener(this, poiList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PoiListActivity.this, CreateNewPoiActivity.class);
                intent.putExtra("source", "edit");
                // Passes the point's id, not its position, so the editor does not depend on list
                // order.
                intent.putExtra("poiId", RealmManager.getInstance().getPoiModels().get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        // No drag directions (0), and left is the only swipe direction; the swiped position goes
        // to the adapter's removeItem.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, new RecyclerItemTouchHelper.RecyclerItemTouchHelperListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
                adapter.removeItem(position);
            }
        })).attachToRecyclerView(poiList);
        findViewById(R.id.btn_addPoi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PoiListActivity.this, CreateNewPoiActivity.class);
                intent.putExtra("source", "new");
                startActivity(intent);
            }
        });
        findViewById(R.id.img_goBackDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt here rather than in onCreate so that a point added or edited in the editor
        // appears after returning.
        adapter = new PoiListAdapter(RealmManager.getInstance().getPoiModels());
        poiList.setAdapter(adapter);
    }
}
