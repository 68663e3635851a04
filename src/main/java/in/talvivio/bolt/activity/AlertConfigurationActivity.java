/*
 * onCreate sets up the list and the two buttons. The template list is loaded in onResume, so it is
 * fetched again each time the screen comes back, including after the editor closes. Each
 * successful response replaces the adapter with a new one built from the returned templates, or
 * from an empty list when the reply has none. A failed request only shows a toast, and whatever
 * list was shown before stays.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.AlertConfigurationAdapter;
import in.talvivio.bolt.boltPojos.AlertConfigPojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Credentials;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the user's alert templates (fetched with the stored credentials); the add button opens the
 * template editor.
 */
public class AlertConfigurationActivity extends AppCompatActivity {

    /**
     * Only given an adapter when a response arrives, so it is empty until the first reply.
     */
    private RecyclerView templateList;
    /**
     * Supplies the username, password and user id for every fetch.
     */
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_configuration);
        mSessionManager = SessionManager.getInstance(this);
        templateList = findViewById(R.id.list_alertConfigurations);
        templateList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_addAlertConfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is expected back; the onResume fetch shows any template added in the
                // editor.
                startActivity(new Intent(AlertConfigurationActivity.this, AddAlertConfigurationActivity.class));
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
        // Builds a Basic authorization header from the stored username and password, sent with the
        // user id.
        String credential = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        // A fresh Retrofit instance with the default HTTP client is built on every resume.
        new Retrofit.Builder()
                .baseUrl("https://fleet-api.example/api/v1/index.php/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RequestInterface.class)
                .getAlertConfig(credential, mSessionManager.getUserId())
                .enqueue(new Callback<ResponseModel<List<AlertConfigPojo>>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<List<AlertConfigPojo>>> call, Response<ResponseModel<List<AlertConfigPojo>>> response) {
                        // Starts empty, so a non-200 code or a missing body clears the list
                        // instead of keeping old entries.
                        List<AlertConfigPojo> templates = new ArrayList<>();
                        if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                            templates = response.body().getData();
                        }
                        // The adapter is replaced, not updated, on each successful reply.
                        templateList.setAdapter(new AlertConfigurationAdapter(AlertConfigurationActivity.this, templates));
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<List<AlertConfigPojo>>> call, Throwable t) {
                        // The list is left as it was.
                        Toast.makeText(AlertConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
