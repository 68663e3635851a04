package in.talvivio.bolt;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The app's process start: opens the local database with the schema version that Migration
 * brings older stores up to.
 */
public class BoltApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(26)
                .migration(new Migration())
                .build());
    }
}
