/*
 * Plans routes between two typed place names as a test screen. onClickRoute builds origin and
 * destination locations from the text fields and runs a trip query on a background task through
 * MetProvider. onPostExecute shows a successful result in the RecyclerView through TripAdapter.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.TripAdapter;

import de.jalnevan.pte.MetProvider;
import de.jalnevan.pte.NetworkProvider;
import de.jalnevan.pte.dto.Location;
import de.jalnevan.pte.dto.LocationType;
import de.jalnevan.pte.dto.Product;
import de.jalnevan.pte.dto.QueryTripsResult;
import de.jalnevan.pte.dto.SuggestLocationsResult;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.MutableDateTime;

public class TestActivity extends AppCompatActivity {

    private EditText editOrigin;
    private EditText editDest;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        editOrigin = findViewById(R.id.editOrigin);
        editDest = findViewById(R.id.editDest);
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


    }

    public void onClickRoute(View v){
        final String origin = editOrigin.getText().toString();
        final String dest = editDest.getText().toString();

        // Both locations are built only from the raw text, with LocationType.ANY and the two other
        // fields null.
        final Location lOrigin = new Location(LocationType.ANY,null,null,origin);
        final Location lDest = new Location(LocationType.ANY,null,null,dest);

        NetworkProvider metProvider = new MetProvider();

         AsyncTask<Void,Void,QueryTripsResult> task = new AsyncTask<Void, Void, QueryTripsResult>() {
            @Override
            protected QueryTripsResult doInBackground(Void... params) {
                MetProvider provider = new MetProvider();
                QueryTripsResult result;
                try {
                    // Limits the trip search to bus, regional train, suburban train and tram.
                    final Set<Product> prods = new HashSet<Product>();
                    prods.add(Product.BUS);
                    prods.add(Product.REGIONAL_TRAIN);
                    prods.add(Product.SUBURBAN_TRAIN);
                    prods.add(Product.TRAM);

                    MutableDateTime now = MutableDateTime.now();
                    // The search time is fixed at a set date and 9:00 rather than the current
                    // moment, so repeated runs query the same departure time.
                    now.setDate(2016,3,25);
                    now.setTime(9,0,0,0);
                    result = provider.queryTrips(
                        lOrigin, null, lDest,
                        now,
                        true, prods,
                        null, NetworkProvider.WalkSpeed.NORMAL,
                        null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        SuggestLocationsResult suggestDest = provider.suggestLocations(dest);
                        provider.suggestLocations(origin);
                        suggestDest.getLocations();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(QueryTripsResult res) {
                super.onPostExecute(res);
                // Only an OK status replaces the adapter; a null result or any other status keeps
                // the previous trips on screen.
                if (res != null && res.status == QueryTripsResult.Status.OK) {
                    recyclerView.setAdapter(new TripAdapter(res.trips));
                }
            }
        };
        // doInBackground runs off the main thread, and onPostExecute runs back on it, where
        // touching recyclerView is allowed.
        task.execute();
    }
}
