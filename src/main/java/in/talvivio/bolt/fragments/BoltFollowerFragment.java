/*
 * Lists the user's followers and offers a share action that invites new ones. A Realm instance
 * opened in onCreateView watches all BoltFollowerRealm rows, and any change calls refreshUserList,
 * which rebuilds the adapter from RealmManager's follower list. onDestroyView removes the listener
 * and closes that Realm, pairing with the open in onCreateView. Tapping add builds a link from
 * SessionManager's generated code and sends it through the system share chooser.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltFollowerAdapter;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.BoltFollowerRealm;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class BoltFollowerFragment extends Fragment implements RealmChangeListener<RealmResults<BoltFollowerRealm>> {


    @BindView(R.id.list_userChat)
    RecyclerView followerList;

    private Context mContext;
    private SessionManager mSessionManager;
    private Realm mRealm;
    private RealmResults<BoltFollowerRealm> mFollowers;


    public BoltFollowerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.new_fragment_followers, container, false);
        ButterKnife.bind(this, v);
        followerList.setLayoutManager(new LinearLayoutManager(mContext));
        // Each getDefaultInstance call must be matched by a close; onDestroyView does that.
        mRealm = Realm.getDefaultInstance();
        mFollowers = mRealm.where(BoltFollowerRealm.class).findAll();
        // The results are kept in a field because Realm delivers change notifications only while
        // the results object stays referenced and the listener stays attached.
        mFollowers.addChangeListener(this);
        // The first fill is done directly, because the listener fires only on later changes.
        refreshUserList();
        return v;
    }

    @OnClick(R.id.btn_addFollower)
    void onClickAddFollower() {
        // Sharing is skipped unless both the traceable value and the generated code are non-empty.
        if (!mSessionManager.getTraceable().equals("") && !mSessionManager.getGeneratedCode().equals("")) {
            // With a generated code of "ab12", the link ends in "share?id=ab12".
            String site = getResources().getString(R.string.whitelabel_url) + "share?id=" + mSessionManager.getGeneratedCode();
            String body = getString(R.string.dialog_view_) + " " + mSessionManager.getSharedVehicleName() + getString(R.string.dialog_location_by_opening_this_link) + "\n" + site + "\n" + getString(R.string.text_sent_via_mosfet_findme);


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_app_intent_text_please_choose_app)));
        }
    }


    public void refreshUserList() {
        RealmManager realmManager = RealmManager.getInstance();
        // The adapter's data comes from RealmManager, not from the mFollowers results that the
        // listener watches.
        BoltFollowerAdapter adapter = new BoltFollowerAdapter(mContext, realmManager.getFollowersList());
        followerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before closing, since the results cannot be used once their
        // Realm is closed.
        mFollowers.removeChangeListener(BoltFollowerFragment.this);
        mRealm.close();
        super.onDestroyView();
    }

    @Override
    public void onChange(RealmResults<BoltFollowerRealm> element) {
        refreshUserList();
    }
}
