/*
 * Lists PDF transit maps, and either opens a downloaded map in a PDF viewer or queues its download
 * with DownloadManager. setData stores the map source, and the switch methods refill the list from
 * its network, night or region groups, or from all three. Queued downloads are tracked by their
 * DownloadManager id. A receiver registered in the constructor clears an entry when its download
 * completes and rebinds the rows, which then show the file as downloaded. close must be called to
 * unregister that receiver.
 */
package com.pelnolia.melbournevictransit.View;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.storage.PTVMapData;
import com.pelnolia.melbournevictransit.storage.PTVPDFMap;
import com.pelnolia.melbournevictransit.usability.PTVPTDMapComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PTVAdapterMaps extends AbstractPTVAdapter<PTVAdapterMaps.PTVMapViewHolder> {
    private PTVMapData mapData;
    private final Context context;
    private final List<PTVPDFMap> maps;
    /**
     * Maps each download id to the map it fetches, for downloads this adapter queued; a map counts
     * as downloading while it is a value here.
     */
    private Map<Long, PTVPDFMap> downloadingMaps;

    public PTVAdapterMaps(Context context) {
        this.context = context;
        maps = new ArrayList<>();
        downloadingMaps = new HashMap<>();
        final IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Stays registered for the adapter's lifetime, so close() must run once the adapter is no
        // longer used, or the context keeps holding the receiver.
        context.registerReceiver(downloadReceiver, downloadFilter);
    }

    public void close() {
        context.unregisterReceiver(downloadReceiver);
    }

    private void sort() {
        Collections.sort(maps, new PTVPTDMapComparator());
    }

    /**
     * Only stores the source; the list stays unchanged until a switch method runs, and since every
     * switch method reads mapData, setData has to be called first.
     */
    public void setData(PTVMapData mapData) {
        this.mapData = mapData;
        sort();
    }

    public void switchNetwork() {
        maps.clear();
        maps.addAll(mapData.getNetworkMaps());
        notifyDataSetChanged();
        sort();
    }

    public void switchNight() {
        maps.clear();
        maps.addAll(mapData.getNightMaps());
        notifyDataSetChanged();
        sort();
    }

    public void switchRegion() {
        maps.clear();
        maps.addAll(mapData.getRegionMaps());
        notifyDataSetChanged();
        sort();
    }


    /**
     * Adds network maps, then night maps, then region maps, and the comparator then reorders them.
     */
    public void switchAll() {
        maps.clear();
        maps.addAll(mapData.getNetworkMaps());
        maps.addAll(mapData.getNightMaps());
        maps.addAll(mapData.getRegionMaps());
        notifyDataSetChanged();
        sort();
    }

    @Override
    public PTVMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_item, parent, false);
        return new PTVMapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PTVMapViewHolder holder, int position) {
        final PTVPDFMap map = maps.get(position);
        holder.name.setText(map.getName());
        // containsValue scans every entry and compares them with the map's equals.
        if (downloadingMaps.containsValue(map)) {
            holder.mapProgress.setVisibility(View.VISIBLE);
        } else {
            holder.mapProgress.setVisibility(View.INVISIBLE);
        }
        // Checked on each bind, so a finished download shows the chevron and the favourite icon
        // once the completion broadcast triggers a rebind.
        if (map.isDownloaded(holder.itemView.getContext())) {
            holder.chevyNext.setVisibility(View.VISIBLE);
            holder.leftIcon.setImageResource(R.drawable.ic_favorite_black_24dp);
        } else {
            holder.chevyNext.setVisibility(View.INVISIBLE);
            holder.leftIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
        }
    }

    @Override
    public int getItemCount() {
        return maps.size();
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the extra is missing; removing an id this adapter never queued
            // leaves the map unchanged.
            final long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            downloadingMaps.remove(referenceId);
            sort();
            notifyDataSetChanged();
        }
    };

    public class PTVMapViewHolder extends PTVViewHolder implements View.OnClickListener {
        protected TextView name;
        protected ProgressBar mapProgress;
        protected ImageView leftIcon;
        protected ImageView chevyNext;

        public PTVMapViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.mapName);
            mapProgress = itemView.findViewById(R.id.downloadProgress);
            leftIcon = itemView.findViewById(R.id.mapLeftIcon);
            chevyNext = itemView.findViewById(R.id.chevyNext);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final PTVPDFMap map = maps.get(getAdapterPosition());
            final File mapfile = new File(map.getFileUri(v.getContext()).getPath());
            // Whether the file exists decides the branch: if it is present it is opened, and if
            // not a download to that same location starts, so a tap after completion opens the
            // PDF.
            if (mapfile.exists()) {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK lets startActivity work from a context that is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final Uri uri = Uri.fromFile(mapfile);
                intent.setDataAndType(uri, "application/pdf");
                v.getContext().startActivity(intent);
            } else {
                final DownloadManager downloadManager = (DownloadManager) v.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(map.getDownloadUri());

                // Wi-Fi and mobile data are both allowed but roaming is not, so the download does
                // not run while the device is roaming.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle(map.getName());
                request.setDestinationUri(map.getFileUri(v.getContext()));
                final long downloadRefID = downloadManager.enqueue(request);
                // Recorded right after enqueue so the rebind below shows the progress bar on this
                // row.
                downloadingMaps.put(downloadRefID, map);
                notifyDataSetChanged();
            }
        }
    }
}
