package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class UserListDataExtractTask extends AsyncTask<Void,Void,String> {
    private SessionManager mSessionManager;
    private ArrayList<String> userArray;
    private AsyncDeligate asyncDeligate;

    public UserListDataExtractTask(Context mContext, AsyncDeligate asyncDeligate) {
        this.asyncDeligate = asyncDeligate;
        mSessionManager = SessionManager.getInstance(mContext);
        userArray = new ArrayList<>();
    }

    @Override
    protected String doInBackground(Void... params) {
        requestUserHierarchy();
        return null;
    }

    /**
     * asyncDeligate is called without a null check, so the constructor must receive a non-null
     * delegate.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        asyncDeligate.getResult();
    }

    private void requestUserHierarchy(){
    }
}
