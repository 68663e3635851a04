package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.managers.SessionManager;

public class UpdateIgnitionTimeTask extends AsyncTask<Void,Void,String>{
    private String userId;
    private SessionManager sessionManager;

    public UpdateIgnitionTimeTask(Context context, String userId) {
        this.userId = userId;
        sessionManager = SessionManager.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    /**
     * Always returns null, so any onPostExecute override would receive null.
     */
    @Override
    protected String doInBackground(Void... params) {
        updateIgnitionTime();
        return null;
    }

    private void updateIgnitionTime(){
    }
}
